/*
 * Routes kernel UI callbacks (completion, PIN prompts and text messages) to TransForm.display,
 * dropping null text.
 */
package com.gardazo.emv.l2.kernel.ui;

import com.gardazo.emv.l2.kernel.impl.AndroidHandlerAdaptor;

class TransFormUiHandler extends AndroidHandlerAdaptor {

	final TransForm form;
	TransForm activity;	

	public TransFormUiHandler(final TransForm form,TransForm activity) {
		super();
		this.form = form;
		this.activity = activity;
	}

	@Override
	public void handleComplete() {		
		activity.display("交易结束");
	}

	@Override
	public void handleDisplay(String toDisplay) {
		if(toDisplay!=null){
			activity.display(toDisplay);
		}
	}


	
	@Override
	public void handleGetPin() {		
		activity.display("请输入密码");		
	}

	

}
