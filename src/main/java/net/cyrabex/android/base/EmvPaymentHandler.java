/*
 * Drives one card payment through a Bluetooth EMV kernel and reports each outcome to the caller's
 * Handler as a numbered empty message. startPayment builds the transaction string and opens the
 * kernel on the reader's socket. When the card returns data, it copies the card fields into
 * BaseApplication.articleInfo. confirmPayment runs afterwards, once BaseApplication.payResult
 * holds the server's answer, and sends a response back to the card. The trade type is read from
 * articleInfo's priority into tradeState before most decisions. setContext and setHandler must
 * come before startPayment, and the kernel is released after failures and after confirmation.
 */
package net.cyrabex.android.base;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.gardazo.emv.l2.kernel.ICCTradeData;
import com.gardazo.emv.l2.kernel.KernelFactory;
import com.gardazo.emv.l2.kernel.exception.FallBackException;
import com.gardazo.emv.l2.kernel.exception.TimeoutException;
import com.gardazo.emv.l2.kernel.exception.UserCanceledException;
import com.gardazo.emv.l2.kernel.impl.AndroidBlueToothDevice;
import com.gardazo.emv.l2.kernel.impl.CyraBexEMVKernel;

import gardazo.voicemodem.util;

import java.util.HashMap;

import net.cyrabex.android.apis.payserver.IcNoticeRequest;
import net.cyrabex.android.apis.payserver.Transaction;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the kernel and card fields of a single transaction, from startPayment to
 * confirmPayment.
 */
final public class EmvPaymentHandler implements PaymentService{
    
    /**
     * Set through setContext and also read by PaymentResultCallback for string resources.
     */
    Context context;    
    /**
     * Receives every outcome message of this class and of PaymentResultCallback, so it must be set
     * before a payment starts.
     */
    Handler handler;
    /**
     * A new kernel is created in each startPayment, then reused by confirmPayment and release, so
     * those two must follow startPayment.
     */
    private CyraBexEMVKernel emvKernel;
    
    /**
     * Card fields copied from the kernel result when it reports code 3.
     */
    private String trackData;
    private String pinBlock;
    private String macString;
    private int cardSeqNum;
    /**
     * Hex text of the kernel's ICC data bytes, later stored as the article label.
     */
    private String iccData;
    
    /**
     * 交易信息
     */
    private String txData;
    /**
     * Amount taken as given from dataMap under amountString and concatenated into txData without
     * reformatting.
     */
    private String amount;
    /**
     * Serial derived from server seconds and padded to six digits; the kernel receives only its
     * last three characters.
     */
    private String serialNo;
    private String txDate;
    /**
     * Set to "0" in startPayment and stored as the article note.
     */
    private String scriptResult;
    
    /**
     * Trade type copied from BaseApplication.articleInfo's priority; it keeps its last value
     * whenever articleInfo is null.
     */
    private int tradeState;
    
    /**
     * 处理发卡行脚本执行成功的结果
     */
    private void handleScriptSuccess(ICCTradeData data) {
        
        // Reload the trade type, because articleInfo may have changed since the previous read.
        if (BaseApplication.articleInfo != null)
            tradeState = BaseApplication.articleInfo.getPriority();    
        
        // 需要IC卡确认处理的交易类型
        switch(tradeState){
           // Only these six trade types are confirmed with the card; any other type leaves without
           // sending a message.
           case 1:
           case 6:
           case 10:
           case 11:
           case 12:
           case 14:
               // Acts only when the server code is 0. Message 106 is sent before the notice, so
               // the caller is told even if the notice throws.
               if (BaseApplication.payResult.getCode() == 0) {
                   handler.sendEmptyMessage(106);
                   try{
                        // The notice goes out only for registered terminals whose kernel result
                        // carries an issuer script result. The label is first overwritten with the
                        // hex ICC data from the confirmation.
                        if(AppConfig.isRegistered && data.isIssScriptRes()){
                            BaseApplication.articleInfo.setLabel(Utils.toHexString(data.getIccData()));
                            IcNoticeRequest icNoticeRequest = new IcNoticeRequest(context) ;
                            icNoticeRequest.sendIcNotice();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
               }
               break;            
        }
        
    }
    
    
    
    
    /**
     * Handles a failed issuer script: with server code 0 it reports the trade as reversed and
     * starts a reversal request.
     */
    private void handleScriptFailure(ICCTradeData data) {

        if (BaseApplication.articleInfo != null)
            tradeState = BaseApplication.articleInfo.getPriority();
        
        // 需要IC卡确认处理的交易类型
        switch(tradeState){
           case 1:
           case 6:
           case 10:
           case 11:
           case 12:
           case 14:
               if (BaseApplication.payResult.getCode() == 0) {
                   QfLog.logError("QPOSService.MSG_PAYMENT_REVERSAL");
                   // 执行交易撤销,该交易不成功
                   handler.sendEmptyMessage(107);
                   // Message 107 goes out first. Then PaymentResultCallback runs the reversal with
                   // StoragePaths.defaultMode as its retry count, and its callbacks later send 108
                   // or 109.
                   new PaymentResultCallback(this, context, StoragePaths.defaultMode,
                           tradeState).execute();
                   // This notice sits outside any try here, so an exception from it reaches
                   // confirmPayment's catch block.
                   if(AppConfig.isRegistered && data.isIssScriptRes()){
                        BaseApplication.articleInfo.setLabel(Utils.toHexString(data.getIccData()));
                        IcNoticeRequest icNoticeRequest = new IcNoticeRequest(context) ;
                        icNoticeRequest.sendIcNotice();
                   }
               }
               break;            
        }

    }
    
    
    
    
    /**
     * True only for trade types 1, 6 and 14, the only ones that send analytics events; types 10,
     * 11 and 12 are confirmed with the card but not counted.
     */
    private boolean isIcCardPayment(){
    	return tradeState == 1 || tradeState == 6  || tradeState == 14;
    }
    
    
    @Override
    public final void release(){
    		// Any exception, including one from a kernel that was never created, is printed and
    		// swallowed.
    		try{
    			QfLog.logError("cyraBexEMVKernel.doRelease()");
    			emvKernel.doRelease();
    		    QfLog.logError("cyraBexEMVKernel.doRelease() over");
    		}catch(Exception e){
    			e.printStackTrace();
    		}

    }
    
    
    @Override
    public final void setContext(Context context){
    	this.context = context;
    }
    
    
    @Override
    public final void setHandler(Handler handler){
    	this.handler = handler;
    }
    
    
    @Override
    public final void startPayment(HashMap<String, String> dataMap) {

        // macAddress selects the Bluetooth reader; amountString is used as given.
        String macAddress = dataMap.get("macAddress");
        amount = dataMap.get("amountString");

        this.serialNo = Utils.padToSixDigits(Utils.getServerSeconds());//交易流水号
        this.txDate =Utils.getServerDateTime();

        
        // Concatenates the terminal, account and user ids, the amount, the currency code, the
        // serial and the dash-free date, with no separators between them.
        txData = BaseApplication.dataEngine.getTerminalId() + BaseApplication.dataEngine.getAccountId() 
        		+ BaseApplication.dataEngine.getUserId()
        		+ amount + Transaction.currencyCode 
        		+this.serialNo + Utils.removeDashes(txDate);

        
        try {

        	// A fresh kernel for each payment; if the factory or the cast fails, the outer catch
        	// sends 100.
        	emvKernel = (CyraBexEMVKernel)KernelFactory.getCyraBexKernel();
        	
        	emvKernel.closeDebug();
        	
        	AndroidBlueToothDevice device = new AndroidBlueToothDevice(macAddress);
            
            // The reader's socket must be handed to the kernel before setTransData and doInit.
            BluetoothSocket socket = device.getSocket();

            emvKernel.setBluetoothSocket(socket);
           
            emvKernel.setTransData(amount,Utils.getLastThree(serialNo), txData);
                     

            // EmvUiHandler only logs PIN requests.
            EmvUiHandler uiHandler = new EmvUiHandler(EmvPaymentHandler.this);
            emvKernel.doInit(uiHandler);
            	
            // This inner try keeps card-session failures (messages 103 to 105) apart from setup
            // failures in the outer catch (message 100).
            try {

                if (BaseApplication.articleInfo != null)
                    tradeState = BaseApplication.articleInfo.getPriority();

                // Result 3 means card data is ready; any other result is handled as a failure.
                ICCTradeData received = emvKernel.doPaymentRequest();
                
                QfLog.logError("result:"+received.getTradeResult());

                switch (received.getTradeResult()) {
                case 3:
                	
                	QfLog.logError("tosend data");

                    trackData = received.getTradeResultCardInfo();
                    pinBlock = received.getTradeResultCardPwd();
                    macString = received.getTradeResultMacString();
                    cardSeqNum = received.getCardSeqNum();
                    iccData = Utils.toHexString(received.getIccData());
                    
                    scriptResult = "0";
                    
                    if(isIcCardPayment()){
                		AnalyticsHelper.onEvent(context, "RECEIVE_IC_DATA");
				     }
                  
				    //缓存当前交易信息
				 	if (tradeState == 1 || tradeState == 14){
						
				 		try{
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("txdtm", this.txDate);
							jsonObject.put("txamt", this.amount);
							jsonObject.put("clisn", this.serialNo);
							
							QfLog.logError("jsonObject:"+jsonObject.toString());
							
							BaseApplication.dataEngine.putString("current_tradeinfo",jsonObject.toString());
						}catch (JSONException e){
							e.printStackTrace();
						}
										 		
				 	}
                    
                    // 提示不要拔卡
                    if (tradeState == 1
                            || tradeState == 14 || tradeState == 6){
                    	QfLog.logError("display On Trade");
                        emvKernel.displayPleaseNotDrawCard();
                    }else if (tradeState == 5) {
                    	emvKernel.displayWelcomeUseQPOS();
                    }
                    
                    QfLog.logError("macString:" + macString);
                    QfLog.logError("cardSeqNum:" + cardSeqNum);
                    
                    ArticleInfo articleInfo = new ArticleInfo();
                    // The fields below are written into the shared BaseApplication.articleInfo
                    // object itself; if it is null, the exception is caught below and reported as
                    // 105.
                    articleInfo = BaseApplication.articleInfo;

                    // Card data goes into generic fields: track in state, PIN block in beginTime,
                    // MAC in typeName, serial in minValue, amount in remark, date in comment,
                    // sequence number three wide in code, script result in note and hex ICC data
                    // in label.
                    articleInfo.setState(trackData);

                    articleInfo.setBeginTime(pinBlock);
 
                    articleInfo.setTypeName(macString);
                    articleInfo.setMinValue(serialNo);

                    articleInfo.setRemark(amount);
                    articleInfo.setComment(txDate);

                    articleInfo.setCode(Utils.padInt(cardSeqNum,3));
                    articleInfo.setNote(scriptResult);

                    articleInfo.setLabel(iccData);
                    
                    articleInfo.markDone();

                    if (BaseApplication.articleInfo != null)
                        tradeState = BaseApplication.articleInfo.getPriority();
                    
                    // Type 1 also fills maxValue, shortName and rawValue on articleInfo, and flags
                    // the trade list, home page and balance for refresh.
                    if (tradeState == 1) {
                        BaseApplication.refreshTradeList = true;
                        BaseApplication.refreshHomePage = true;
                        BaseApplication.refreshBalance = true;

                        articleInfo.setMaxValue("000000");
                        articleInfo.setShortName(serialNo);
                        articleInfo.setRawValue(txDate);
                    } else if (tradeState == 6) {
                        BaseApplication.refreshTradeList = true;
                        BaseApplication.refreshHomePage = true;
                        BaseApplication.refreshBalance = true;

                        BaseApplication.selectedArticle.setMaxValue("201000");
                        BaseApplication.selectedArticle.setShortName(serialNo);
                        BaseApplication.selectedArticle.setRawValue(txDate);

                        BaseApplication.selectedArticle.setCode(Utils.padInt(cardSeqNum,3));
                        
                        BaseApplication.selectedArticle.setNote(scriptResult);

                        BaseApplication.selectedArticle.setLabel(iccData);
                        BaseApplication.selectedArticle.markDone(); // 设定为结束
                    }
                    // 刷卡加密成功，保存交易
                    BaseApplication.articleInfo = articleInfo;
                    
                    
                    // Message 102 reports that the card data is ready; the kernel stays open for
                    // confirmPayment.
                    handler.sendEmptyMessage(102);
                    break;
                // Any result other than 3 sends 105 and releases the kernel.
                default:

                	if(isIcCardPayment())
                		AnalyticsHelper.onEvent(context, "IC_FAIL");

					handler.sendEmptyMessage(105);   
					try {
						emvKernel.doRelease();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
                }
            } catch (Throwable e) {
            	
            	// A user cancel sends 103, a timeout sends 104, and a fallback or any other
            	// throwable sends 105; each is counted only for IC trade types.
            	if (e instanceof UserCanceledException) {
            		if(isIcCardPayment())
                    AnalyticsHelper.onEvent(context, "IC_QPOS_CANCEL");
                    handler.sendEmptyMessage(103);
                } else if (e instanceof TimeoutException) {
                	if(isIcCardPayment())
                    AnalyticsHelper.onEvent(context, "IC_TIMEOUT");
                    handler.sendEmptyMessage(104);
                } else if (e instanceof FallBackException) {// 降级交易
                	if(isIcCardPayment())
                		AnalyticsHelper.onEvent(context, "IC_FAIL");
                    handler.sendEmptyMessage(105);
                } else {
                	if(isIcCardPayment())
                		AnalyticsHelper.onEvent(context, "IC_FAIL");
                    handler.sendEmptyMessage(105);
                }
            	
            	QfLog.logError("cyraBexEMVKernel.doRelease();");
    			try {
    				emvKernel.doRelease();
    			} catch (Exception e2) {
    				e2.printStackTrace();
    			}
            }
        }catch (Exception e){
        	
        	// Setup failures (factory, Bluetooth socket, init) release whatever kernel exists and
        	// then send 100.
        	try {
				emvKernel.doRelease();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
        	
            handler.sendEmptyMessage(100);
            
            if (BaseApplication.articleInfo != null)
            	tradeState = BaseApplication.articleInfo.getPriority();
            
            if(isIcCardPayment())
            	AnalyticsHelper.onEvent(context, "IC_FAIL");
        }
    }


    

    /**
     * 交易确认
     */
    @Override
    public final void confirmPayment() {
        if (BaseApplication.articleInfo != null)
            tradeState = BaseApplication.articleInfo.getPriority();
        
         // Inside each case, payResult's code picks the branch: 0 success, 1 failure, 2
         // communication break; any other code does nothing and leaves the kernel open.
         switch(tradeState){
           case 1:
           case 6:
           case 10:
           case 11:
           case 12:
           case 14:
               if (BaseApplication.payResult.getCode() == 0) {
            	   
            	   if(isIcCardPayment())
            		   AnalyticsHelper.onEvent(context, "IC_TRADE_SUCCESS_WRITE_SCRIPT");
            	   
            	   QfLog.logError("交易成功");
            	   
            	   // Registered terminals append the stored label to the success hex string, and
            	   // others send the string alone. It is turned into bytes and passed to the
            	   // kernel before doPaymentConfirm; for example, a label ABCD gives the bytes of
            	   // 8A023030ABCD.
            	   if(AppConfig.isRegistered){
            		   
            		   String data = "8A023030"+BaseApplication.articleInfo.getLabel();
            		   
            		   data = data.trim();
            		   
            		   QfLog.logError("data:"+data);
            		   
                	   emvKernel.platformRespCodeReceived(util.HexStringToByteArray(data));
                   }else{
                	   QfLog.logError("data:"+"8A023030");
                	   emvKernel.platformRespCodeReceived(util.HexStringToByteArray("8A023030"));
                   }               	
            		   //返回交易成功的处理
            		   try {
            			   	QfLog.logError("cyraBexEMVKernel.doPaymentConfirm()");
                        	// Result 1 takes the script-success path and 2 the script-failure
                        	// path; any other result still sends 106.
                        	ICCTradeData received = emvKernel.doPaymentConfirm();
							QfLog.logError("isIssScript:" + received.isIssScriptRes());
							int result = received.getTradeResult() ;                      
							QfLog.logError("received.getTradeResult():" + result);
							if(result == 1){
								if(isIcCardPayment())
								AnalyticsHelper.onEvent(context, "IC_TRADE_SUCCESS_SCRIPT_SUCCESS");
								handleScriptSuccess(received);
								
							}else if(result == 2){
								if(isIcCardPayment())
									AnalyticsHelper.onEvent(context, "IC_TRADE_SUCCESS_SCRIPT_FAIL");
								handleScriptFailure(received);
							}else{
								handler.sendEmptyMessage(106);
							}
							
							// Cleared only after a confirmation that returned, so the next payment
							// sends the bare response unless the flag is set again.
							AppConfig.isRegistered = false;
							
						} catch (Exception e) {
							
							// Confirmation errors are only logged; the finally block still
							// releases the kernel.
							e.printStackTrace();
							 QfLog.logError("doPaymentConfirm 异常");
							
						}finally{
							try {
								emvKernel.doRelease();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}             		
               }else if (BaseApplication.payResult.getCode() == 1){
            	   
            	   QfLog.logError("交易失败");
            	   
            	   // Same as the success branch, but built from the failure hex string.
            	   if(AppConfig.isRegistered){
            		   
            		   String data = "8A023035"+BaseApplication.articleInfo.getLabel();
            		   
            		   data = data.trim();
            		   
            		   QfLog.logError("data:"+data);
            		   
                	   emvKernel.platformRespCodeReceived(util.HexStringToByteArray(data));
                   }else{
                	   QfLog.logError("data:"+"8A023035");
                	   emvKernel.platformRespCodeReceived(util.HexStringToByteArray("8A023035"));
                   }  
            	   //返回交易失败的处理
            	   try {
            		    QfLog.logError("cyraBexEMVKernel.doPaymentConfirm()");
                     	ICCTradeData received = emvKernel.doPaymentConfirm();
						QfLog.logError("isIssScript:" + received.isIssScriptRes());
						
						int result = received.getTradeResult() ;
                        
						QfLog.logError("received.getTradeResult():" + result);
						
						// Unlike the success branch, no message is sent when the result is neither
						// 1 nor 2.
						if(result == 1){
							handleScriptSuccess(received);
							
						}else if(result == 2){
							handleScriptFailure(received);
						}
					
						AppConfig.isRegistered = false;
						
					} catch (Exception e) {
						e.printStackTrace();
						 QfLog.logError("doPaymentConfirm 异常");
					}finally{
						try {
							emvKernel.doRelease();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}             	  
               }else if (BaseApplication.payResult.getCode() == 2){
            	   QfLog.logError("通讯中断");
            	   // A communication break sends nothing to the card and only releases the kernel.
            	   try {
					emvKernel.doRelease();
				} catch (Exception e) {
					e.printStackTrace();
				}
               }
               break;
            // Type 5 always answers the card with the success string, whatever payResult holds,
            // and its confirmation result is only logged.
            case 5:
            	
            	  // 返回交易成功
				  emvKernel.platformRespCodeReceived(util.HexStringToByteArray("8A023030"));
				  
				  try {
					  QfLog.logError("cyraBexEMVKernel.doPaymentConfirm()");
					 	ICCTradeData received = emvKernel.doPaymentConfirm();
						QfLog.logError("received.getTradeResult():" + received.getTradeResult());
						
					
					} catch (Exception e) {
						QfLog.logError("doPaymentConfirm 异常");
					}finally{
						try {
							emvKernel.doRelease();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
            break;
        }

    }    
    
}
