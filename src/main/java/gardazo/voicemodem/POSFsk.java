/*
 * Configures the audio transport for FSK: codec mode 0 and protocol version 0, followed by
 * per-device tuning chosen from Build.MODEL and Build.BRAND. setMode applies only the first
 * matching branch. A device that matches none gets the general settings: sensitivity 3000 and
 * frequency 3675.
 */
package gardazo.voicemodem;

import android.os.Build;

public class POSFsk extends POSAudio {

	public POSFsk(){
		super();
		codec.setMode(0);
		Tip.i(Build.MODEL);
		Tip.i(Build.BRAND);
		setMode(Build.MODEL,Build.BRAND);
		protocolVer = 0;
	}
	
	/**
	 * Note the argument order: frequency goes into command byte 0 and sensitivity into byte 1. The
	 * codec is reset before sending, and the reply is awaited with a timeout of 6.
	 */
	private void power_mic(int sensebility, int freq) {
		reset();
		CommandDownlink command = new CommandDownlink(0x09, 0x0c, 0x0A, 0x02);
		command.setByte(0, freq);
		command.setByte(1, sensebility);
		sendCommand(command);
		receiveCommandwithTimeout(6);
	}

	/**
	 * Branch order decides the outcome. The OPPO brand test comes before the later model tests, so
	 * an OPPO device whose model is X10i_High_Voltage gets only sensitivity 1300. The MOTO check
	 * at the end only logs.
	 */
	public void setMode (String model, String brand){
		if (model.equals("MediaPad")) {
			Tip.i("");
			codec.java_set_sensibility(20000);
			codec.java_set_freq(3675,0);
			codec.java_set_wave_para(-500,500,Float.valueOf(20.5f),Float.valueOf(16.5f),Float.valueOf(1f),Float.valueOf(1f));
			codec.java_set_algo_para(15,17,16,14,14);
		} 
		else if (model.equals("")) {
			Tip.i("");
			codec.java_set_sensibility(20000);
			codec.java_set_freq(3675,0);
			codec.java_set_wave_para(0,0,Float.valueOf(21f),Float.valueOf(16f),Float.valueOf(1f),Float.valueOf(1f));
			codec.java_set_algo_para(15,17,16,14,14);
		}
		else if(brand.equals("OPPO")){
			Tip.i("OPPO Mode");
			codec.java_set_sensibility(1300);
		}
		else if (model.equals("")){
			Tip.i("C8650 Mode");
			codec.java_set_sensibility(1300);
		}
		else if (model.equals("X10i_High_Voltage")){
			Tip.i("SE Mode");
			codec.java_set_sensibility(3700);
			codec.java_set_freq(3355,0);
			codec.java_set_wave_para(0,0,Float.valueOf(13f),Float.valueOf(22f),Float.valueOf(0f),Float.valueOf(0f));
			codec.java_set_algo_para(15,17,16,13,13);
	    }
		else if (model.equals("")){
			   Tip.i("SE X10i Mode");
			   codec.java_set_sensibility(1500);
			   codec.java_set_freq(3360,0);
			   codec.java_set_wave_para(0,0,Float.valueOf(15f),Float.valueOf(19f),Float.valueOf(0f),Float.valueOf(0f));
			   codec.java_set_algo_para(13,17,16,13,13);
			   // This is the only branch that sets ignore_first_reply.
			   ignore_first_reply =true;
	    }
		else if (model.equals("lepad_001b")){
			Tip.i("lepad_001b Mode");
			codec.java_set_sensibility(5000);
			codec.java_set_freq(3360,0);
			codec.java_set_wave_para(0,0,Float.valueOf(1f),Float.valueOf(1f),Float.valueOf(1f),Float.valueOf(1f));
		}
		else if (model.equals("")){
			Tip.i("");
			codec.java_set_sensibility(2000);
			codec.java_set_freq(3675,0);
			// Sends eight zero bytes during construction, which starts the recorder and player
			// right away.
			sendDummy();
		}
		else {
			Tip.i("General Mode");
			codec.java_set_sensibility(3000);
			codec.java_set_freq(3675,0);
			codec.java_set_wave_para(0,0,Float.valueOf(1f),Float.valueOf(1f),Float.valueOf(1f),Float.valueOf(1f));
		}

		if(brand.equals("MOTO")||brand.equals("MOTO_RTEU")){
			Tip.i("MOTO Brand");
		}
		else{
			Tip.i("Not MOTO Brand");
		}
	}

}
