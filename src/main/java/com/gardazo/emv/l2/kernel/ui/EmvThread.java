/*
 * Runs one card transaction on its own thread for a TransForm. It starts the EMV transaction with
 * the form's type; when the result is 3, it feeds a platform reply back to the kernel and runs the
 * payment confirm. Cancel, timeout and fallback exceptions are shown on the kernel display and
 * others are rethrown, while the kernel is released on every path.
 */
package com.gardazo.emv.l2.kernel.ui;

import android.annotation.SuppressLint;
import android.util.Log;

import com.gardazo.emv.l2.kernel.ICCTradeData;
import com.gardazo.emv.l2.kernel.Kernel;
import com.gardazo.emv.l2.kernel.exception.FallBackException;
import com.gardazo.emv.l2.kernel.exception.TimeoutException;
import com.gardazo.emv.l2.kernel.exception.UserCanceledException;
import com.gardazo.emv.l2.kernel.impl.CyraBexEMVKernel;

@SuppressLint("SdCardPath") 
class EmvThread implements Runnable {
	
	private TransForm activity;
		
	public EmvThread(TransForm activity) {
		super();
		this.activity = activity;		
	}


	/**
	 * Returns the same four bytes whatever the arguments; run passes them to
	 * platformRespCodeReceived as the platform reply.
	 */
	private byte[] sendToPlatform(ICCTradeData responsePack,Kernel kernel) {
		// send
		return new byte[]{(byte) 0x8A,0x02,0x30,0x30};
	}

	public void run() {
		long startTime=System.currentTimeMillis();
		
		Kernel k=null;
		try {
			k = activity.getKernel();
			// The test mode only sends the fixed command 100 times. The cast requires a
			// CyraBexEMVKernel.
			if(activity.testBt){
				byte[] cmd = new byte[]{0x01,0x23,0x45,0x67,0x01,(byte) 0x89,(byte) 0xAB,(byte) 0xCD,(byte) 0xEF};
				
				for(int i=0;i<100;i++){
					 ((CyraBexEMVKernel)k).transmit(cmd, (byte) 0x09, (byte) 0x10, 5);
				}
				return;				
			}
				
			ICCTradeData iccData = k.startEMVTrans(activity.getTransType());
			int transResult = iccData.getTradeResult();	
			
			if (transResult == 3) {
				iccData.isIssScriptRes();
				// 发起脚本回传
				byte[] data = sendToPlatform(iccData,k);
				// 返回交易复合数据
				k.platformRespCodeReceived(data);
				iccData = k.doPaymentConfirm();
				sendToPlatform(iccData,k);
			}
		} catch (Throwable e) {			
			// Only these three exceptions count as ordinary endings; anything else is wrapped and
			// rethrown on this thread.
			if(e instanceof UserCanceledException || e instanceof TimeoutException || e instanceof FallBackException){
				k.display(e.getClass().getName());
			}else{
				throw new RuntimeException(e);
			}
		} finally {
			try {
				// Also runs after the test-mode return, so the kernel is released there too.
				k.doRelease();
			} catch (Throwable e) {				
				throw  new RuntimeException(e);
			}			
			// Logs the elapsed milliseconds for the whole run.
			Log.e("TransProcess", (System.currentTimeMillis()-startTime)+" milss");
		}
		
		
	}

}
