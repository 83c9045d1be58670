/*
 * Unchecked exception with only the default constructor, carrying no message.
 */
package com.gardazo.emv.l2.kernel.exception;

public class CommException extends RuntimeException{

}
