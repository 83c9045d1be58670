/*
 * Uploads the picked avatar or background image as a multipart POST and reports the outcome to
 * UploadHeadBackImageActivity through numbered handler messages. onPreExecute runs first on the
 * main thread. Without network it marks the task cancelled; otherwise it builds the formFields and
 * fileFields that the background upload reads. The upload copies each image to a temp file and
 * streams progress into the progress dialog. onPostExecute keeps the session cookie and picks the
 * result message from respcd and pickType.
 */
package net.cyrabex.android.function.account.activity;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.PictureDirectories;
import net.cyrabex.android.engine.HttpClientFactory;
import net.cyrabex.android.engine.ProgressMultipartEntity;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

//上传图片的任务
final class UploadImageTask extends AsyncTask
{
  final UploadHeadBackImageActivity activity;
  //无网络时为true，此时不发起上传
  private boolean cancelled;
  /**
   * Total size of the multipart body, set just before the request runs so UploadProgressNotifier
   * can turn byte counts into a percentage.
   */
  long contentLength;

  UploadImageTask(UploadHeadBackImageActivity activity)
  {
    this.activity = activity;
    this.cancelled = false;
  }

  UploadImageTask(UploadHeadBackImageActivity activity, byte unused)
  {
    this(activity);
  }

  //供进度监听回调使用
  final void reportProgress(Integer[] values)
  {
    // publishProgress is protected in AsyncTask, so the notifier reaches it through this method;
    // the values arrive in onProgressUpdate on the main thread.
    publishProgress(values);
  }

  //上传图片的请求
  private HttpResponse upload(String[] urls)
  {
      HttpResponse response = null;
      QfLog.logError("异步上传图片的doInBackground");
      // A cancelled task sends nothing and returns null; onPostExecute checks the flag before
      // touching the response.
      if (!this.cancelled)
      {
          HttpClient httpClient = HttpClientFactory.getHttpClient();
          BasicHttpContext httpContext = new BasicHttpContext();
          QfLog.logError("url:" + urls[0]);
          // The request is kept on the activity's uploadRequest field, and only urls[0] is used.
          activity.uploadRequest = new HttpPost(urls[0]);
          //检测Cookie
          if ((BaseApplication.instance.cookie != null) && (!BaseApplication.instance.cookie.equals("")))
          {
              QfLog.logError("上传商户图片时，判断Cookie是否为空:");
              activity.uploadRequest.addHeader("Cookie", BaseApplication.instance.cookie);
          }
          //包装数据的方法
          ProgressMultipartEntity entity = new ProgressMultipartEntity(new UploadProgressNotifier(this));
          // Every temp file created is recorded here so both the failure path and the finally
          // block below can delete it.
          List<File> tempFiles = new ArrayList<File>();
          try
          {
              // One failing file ends this loop. Nothing is sent and null is returned.
              for (int i = 0; i < activity.fileFields.size(); i++)
              {
                  //上传文件信息
                  String[] file = (String[])activity.fileFields.get(i);
                  //file[0]为字段名，file[3]为本地图片的路径
                  if (file[3] != null)
                  {
                      QfLog.logError("file is : " + file[0] + " " + file[1] + " " + file[2]);
                      File sourceFile = new File(file[3]);
                      // Each image is copied to a new temp file named after its field with a .jpg
                      // suffix, and the part sends that copy.
                      File tempFile = File.createTempFile(file[0], ".jpg", null);
                      tempFiles.add(tempFile);
                      FileUtils.copyFile(sourceFile, tempFile);
                      FileBody fileBody = new FileBody(tempFile);
                      entity.addPart(file[0], fileBody);
                  }
              }
          }
          catch (Exception e)
          {
              // The temp copies made so far are removed; the null result makes onPostExecute fail
              // on getStatusLine and send message 4.
              QfLog.logException(e);
              deleteTempFiles(tempFiles);
              return null;
          }
          //上传非文件信息
          for (int i = 0; i < activity.formFields.size(); i++)
          {
              String[] formField = (String[])activity.formFields.get(i);
              QfLog.logError("para is : " + formField[0] + " value is : " + formField[1]);
              try
              {
                  // A field whose text cannot be encoded is printed and left out, while the upload
                  // continues with the remaining fields.
                  entity.addPart(formField[0], new StringBody(formField[1]));
              }
              catch (UnsupportedEncodingException e)
              {
                  e.printStackTrace();
              }
          }
          // Measured after all parts are added and before execute, so progress percentages use the
          // final body size.
          this.contentLength = entity.getContentLength();
          activity.uploadRequest.setEntity(entity);
          try
          {
              response = httpClient.execute(activity.uploadRequest, httpContext);
          }
          catch (ClientProtocolException e)
          {
              e.printStackTrace();
              response = null;
          }
          catch (IOException e)
          {
              // An IO error whose text contains "timed out" at index 2 or later sends message 4
              // from the worker thread; onPostExecute then sends its own message 4 for the null
              // response.
              if (e.toString().indexOf("timed out") > 1)
                  activity.handler.sendEmptyMessage(4);
              response = null;
          }
          finally
          {
              // The temp copies are deleted whether the request returned or threw.
              deleteTempFiles(tempFiles);
          }
          QfLog.logError("responseCode:" + response);
      }
      return response;
  }

  private static void deleteTempFiles(List<File> tempFiles)
  {
      for (File tempFile : tempFiles)
          tempFile.delete();
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return upload((String[])params);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
      HttpResponse httpResponse = (HttpResponse)result;
      QfLog.logError("异步上传图片的onPostExecute");
      // The activity's uploading state is reset and message 1 sent on every path, before the
      // cancelled check.
      UploadHeadBackImageActivity.resetUploading(this.activity);
      this.activity.handler.sendEmptyMessage(1);
      // A cancelled task gets message 2 again here, after onPreExecute already sent 2 for the
      // missing network.
      if (this.cancelled)
      {
          this.activity.handler.sendEmptyMessage(2);
          return;
      }
      try
      {
          // A null response fails here with a NullPointerException, caught below as message 4; a
          // status other than 200 sends message 5.
          if (httpResponse.getStatusLine().getStatusCode() == 200)
          {
              // Only the first Set-Cookie header is kept, replacing the application-wide cookie
              // that later uploads attach.
              for (int i = 0; i < httpResponse.getAllHeaders().length; i++)
              {
                  if (httpResponse.getAllHeaders()[i].getName().equalsIgnoreCase("Set-Cookie"))
                  {
                      String cookie = httpResponse.getAllHeaders()[i].getValue();
                      BaseApplication.instance.cookie = cookie;
                      break;
                  }
              }
              String response = EntityUtils.toString(httpResponse.getEntity());
              QfLog.logError("response is : " + response);
              JSONObject json = new JSONObject(response);
              // On a matching respcd, pickType 1 sends 6 and sets avatarChanged, 2 sends 8 and sets
              // backgroundChanged, and any other value sends nothing.
              if ((json.has("respcd")) && (json.getString("respcd").equals(PictureDirectories.defaultPin)))
              {
                  if (this.activity.pickType == 1)
                  {
                      this.activity.handler.sendEmptyMessage(6);
                      AppConfig.avatarChanged = true;
                      return;
                  }
                  if (this.activity.pickType == 2)
                  {
                      this.activity.handler.sendEmptyMessage(8);
                      AppConfig.backgroundChanged = true;
                  }
                  return;
              }
              // A non-empty resperr becomes the activity's dialogMessage, otherwise the earlier
              // text stays; either way message 7 follows.
              if ((json.has("resperr")) && (!json.getString("resperr").equals("")))
              {
                  this.activity.dialogMessage = json.getString("resperr");
              }
              this.activity.handler.sendEmptyMessage(7);
              return;
          }
          this.activity.handler.sendEmptyMessage(5);
      }
      catch (Exception e)
      {
          // JSON parse errors and body read failures also end here as message 4.
          QfLog.logError("httpPost:response" + e.toString());
          this.activity.handler.sendEmptyMessage(4);
      }
  }

  @Override
  protected final void onPreExecute()
  {
      QfLog.logError("异步上传图片的onPreExecute");
      //先判断主线程中的网络状态
      if (!Utils.isNetworkAvailable(this.activity))
      {
          //如果有进度条，解除上传进度条的进度
          if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
              this.activity.handler.sendEmptyMessage(1);
          // Message 1 is sent only when the progress dialog is showing; message 2 always follows,
          // and the cancelled flag stops the background upload.
          this.activity.handler.sendEmptyMessage(2);
          this.cancelled = true;
      }
      else
      {
          this.cancelled = false;
          this.activity.handler.sendEmptyMessage(3);
          // Built here on the main thread before doInBackground starts, so the upload reads lists
          // that are already filled.
          this.activity.formFields = UploadHeadBackImageActivity.buildFormFields(this.activity);
          this.activity.fileFields = UploadHeadBackImageActivity.buildFileFields(this.activity);
      }
  }

  @Override
  protected final void onProgressUpdate(Object[] progress)
  {
    Integer[] values = (Integer[])progress;
    this.activity.progressDialog.setProgress(values[0].intValue());
  }
}
