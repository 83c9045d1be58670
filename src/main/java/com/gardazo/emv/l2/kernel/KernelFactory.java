/*
 * Hands out one shared Kernel held in a static field. The first getter called decides its class,
 * and later calls to either getter return that same instance. Construction failures are rethrown
 * as RuntimeException.
 */
package com.gardazo.emv.l2.kernel;

import com.gardazo.emv.l2.kernel.impl.K7EMVKernel;
import com.gardazo.emv.l2.kernel.impl.CyraBexEMVKernel;

public class KernelFactory {
	private static Kernel kernel;
	
	private static Kernel createKernel(Class<? extends Kernel> clazz){
		if (null == kernel) {
			try {
				kernel = clazz.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return kernel;
		
	}
	public static Kernel getK7Kernel(){
		return createKernel(K7EMVKernel.class);
		
	}

	public static Kernel getCyraBexKernel(){
		return createKernel(CyraBexEMVKernel.class);
	}
}
