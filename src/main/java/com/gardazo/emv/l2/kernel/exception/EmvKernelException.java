/*
 * Unchecked parent of the fallback, ICC, init, timeout and cancel exceptions, built empty, from a
 * cause or from a message.
 */
package com.gardazo.emv.l2.kernel.exception;

public class EmvKernelException extends RuntimeException {
	public EmvKernelException() {
		super();
	}
	public EmvKernelException(Exception e) {
		super(e);
	}
	public EmvKernelException(String msg) {
		super(msg);
	}
}
