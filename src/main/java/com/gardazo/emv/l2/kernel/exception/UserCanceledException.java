/*
 * EmvKernelException subtype with only a no-argument constructor, carrying no message.
 */
package com.gardazo.emv.l2.kernel.exception;

public class UserCanceledException extends EmvKernelException {

}
