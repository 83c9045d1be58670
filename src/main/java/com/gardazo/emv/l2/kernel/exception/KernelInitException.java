/*
 * EmvKernelException subtype built from either a wrapped cause or a message.
 */
package com.gardazo.emv.l2.kernel.exception;

public class KernelInitException extends EmvKernelException {
	public KernelInitException(Exception e) {
		super(e);
	}
	public KernelInitException(String msg) {
		super(msg);
	}
}
