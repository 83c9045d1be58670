/*
 * Runs a transaction screen. onCreate gets the kernel, wires a Bluetooth socket and fixed
 * transaction data into it when it is a CyraBexEMVKernel, initializes it with the UI handler and
 * starts an EmvThread. That thread reads the kernel, the transaction type and testBt back from
 * this activity, while kernel messages reach the message view through TransFormUiHandler and
 * display. The message view becomes clickable only through enableMessageClick, and a click closes
 * the form.
 */
package com.gardazo.emv.l2.kernel.ui;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardazo.emv.l2.kernel.Kernel;
import com.gardazo.emv.l2.kernel.KernelFactory;
import com.gardazo.emv.l2.kernel.TransType;
import com.gardazo.emv.l2.kernel.TransTypes;
import com.gardazo.emv.l2.kernel.impl.AndroidBlueToothDevice;
import com.gardazo.emv.l2.kernel.impl.CyraBexEMVKernel;

import net.cyrabex.android.R;

public class TransForm extends Activity {	
	
	/**
	 * When true, EmvThread only sends a fixed test command 100 times instead of running a
	 * transaction.
	 */
	public boolean testBt=false;
	
	private Thread emvThread;	
	private TextView messages;	

	private Kernel kernel;	
	private TransFormUiHandler handler;	

	private TransType transType;
	
	
	private BluetoothSocket socket;

	void display(String msg) {
		messages.append("\n    "+ msg);
	}

	public void displayTransAmtForm() {
		
		Intent data=new Intent();		
	    startActivityForResult(new Intent(this,InputTransAmountForm.class), Activity.RESULT_CANCELED);		
	}

	public void enableMessageClick() {		
		messages.setClickable(true);
	}

	public Kernel getKernel() {
		return kernel;
	}

	public TransType getTransType() {
		return transType;
	}

	public TransFormUiHandler getUiHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display);		
		handler = new TransFormUiHandler(this,this);		
		messages = (TextView) findViewById(R.id.display_messages);
		messages.setClickable(false);
		messages.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				toTransTypesForm();
			}
		});
		
		kernel = KernelFactory.getCyraBexKernel();
		
		
		// For a CyraBexEMVKernel, the reader is found by a fixed device name, its socket is handed
		// to the kernel, and fixed data is set, where amount "100" shows as 1.00 and is not a
		// query. Any failure here stops the activity with a RuntimeException.
		if(kernel instanceof CyraBexEMVKernel){
			try {
				
				AndroidBlueToothDevice dev=new AndroidBlueToothDevice();						
				dev.getBlueToothDeviceByName("QPOS0200133073");
				socket=dev.getSocket();
				
				((CyraBexEMVKernel)kernel).setBluetoothSocket(socket);
				transType=TransTypes.PAYMENT;
				
			
			} catch (Exception e) {				
				throw new RuntimeException(e);
			}	
			
			//amount,random,extraData
			((CyraBexEMVKernel)kernel).setTransData("100", "000", "1234567890");
		}
		
		
		
		try {
			kernel.doInit(handler);
			
		} catch (Exception e) {			
			throw new RuntimeException(e);
		}
		
		// Replaces the PAYMENT type set above: the launching intent must carry a TransType extra
		// under this key, as TransTypesForm.toTransForm provides, or getName fails on null.
		transType = (TransType) this.getIntent().getSerializableExtra(TransType.class.getName());
		display("交易类别:["+transType.getName()+"]");		
		
		// The thread starts only after doInit has returned, so it begins with an initialized
		// kernel.
		emvThread = new Thread(new EmvThread(this));
		emvThread.start();
		
	}

	

	

	public void setTransType(TransType transType) {
		this.transType = transType;
	}


	public void setUiHandler(TransFormUiHandler handler) {
		this.handler = handler;
	}
	
	/**
	 * Finishes with RESULT_CANCELED and an empty intent.
	 */
	public void toTransTypesForm(){		
		Intent data=new Intent();		
	    setResult(Activity.RESULT_CANCELED, data);
	    this.finish();
    }
}
