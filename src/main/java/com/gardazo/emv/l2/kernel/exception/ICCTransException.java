/*
 * EmvKernelException subtype whose one constructor always takes a message.
 */
package com.gardazo.emv.l2.kernel.exception;

public class ICCTransException extends EmvKernelException {
	public ICCTransException(String msg) {
		super(msg);
	}
}
