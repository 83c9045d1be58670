/*
 * Screen for adding a client: it collects a phone number, name, sex, birthday, note and an
 * optional avatar photo, checks the phone number and starts an UploadTask that posts to the
 * member-add endpoint. Each listener and task object is given this activity and can reach its
 * package-visible fields and methods. For the photo, a camera result (request 1) or a gallery pick
 * (request 3) goes to a crop activity (request 2). The returned bitmap is saved as avatar.jpg, and
 * buildPhotoParams refers to that path. Background progress comes back as Handler messages whose
 * codes open dialogs, and these messages are ignored once onDestroy has run.
 */
package net.cyrabex.android.function.clientmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.KeyboardUtil;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.GridInfo;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientAddFromSuccessResultActivity extends BaseActivity implements Handler.Callback {
    private RadioGroup sexGroup;
    private ImageView avatarView;
    EditText nameInput;
    EditText phoneInput;
    EditText noteInput;
    TextView birthdayView;
    Button submitButton;
    private ProgressBar progressBar;
    /**
     * Set to true by submitClient just before an UploadTask starts, and checked there so a second
     * task cannot start. This class only ever sets it to true.
     */
    boolean isSubmitting;
    AlertDialog photoDialog;
    /**
     * Full path of the camera output file. It stays null until openCamera runs, and the request-1
     * result checks it for null.
     */
    String tempFileName;
    /**
     * Path of the saved cropped avatar JPEG, read by buildPhotoParams. It is null until a crop
     * succeeds, and is set back to null if writing the file fails.
     */
    String avatarPath;
    ProgressDialog progressDialog;
    ArrayList<String[]> memberParams;
    ArrayList<String[]> pendingParams;
    HttpPost httpPost;
    /**
     * Text shown by dialog 4. Message code 7 fills in a default string when it is null.
     */
    String errorMessage;
    /**
     * Created in onCreate with this activity as the callback, so handleMessage runs on the thread
     * that created it.
     */
    Handler handler;
    /**
     * Set in onDestroy so that handleMessage ignores messages that arrive after teardown.
     */
    private boolean isDestroyed;
    /**
     * Runs ShowKeyboardTask once, 300 ms after onCreate. onDestroy cancels it.
     */
    private Timer keyboardTimer;

    /**
     * Sent unchanged as the "sex" request parameter. It stays 2 unless something assigns it.
     */
    int sex = 2;

    /**
     * Doubles as the view's placeholder. parseBirthday treats text equal to it as no birthday.
     */
    String birthdayHint = "生日";
    /**
     * Turns the shown birthday text into an MMDD key, for example " 03 月 07 日 " becomes "0307". It
     * returns null when no date parses, and buildMemberParams then leaves out the birthday field.
     */
    private String formatBirthdayKey(String origin) {
        String result = null;
        Calendar date = parseBirthday(origin);
        if (date != null) {
            result = String.format(Locale.getDefault(), "%tm%td", date, date);
        }
        return result;
    }
  
    /**
     * Prefers the in-memory BaseApplication.gridInfos list when it is non-empty. Otherwise it
     * parses the JSON cached under key "main" in the "jsonShare" preferences. If neither source is
     * available, nothing changes.
     */
    private void loadDisplaySetting() {
        SharedPreferences settings = getSharedPreferences("jsonShare", 0);
        String savedGridInfos = settings.getString("main", "");
        ArrayList<GridInfo> mGridInfos = null;
        if (BaseApplication.gridInfos != null && BaseApplication.gridInfos.size() > 0) {
            mGridInfos = BaseApplication.gridInfos;
        } else if (!"".equals(savedGridInfos)) {
            try {
                mGridInfos = Utils.parseGridInfos(savedGridInfos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (mGridInfos != null) {
            for (int i = 0; i < mGridInfos.size(); i++) {
                GridInfo gridInfo = mGridInfos.get(i);
                String title = gridInfo.getTargetUrl();
                String extras = gridInfo.getExtra();
                // Only the grid entry with this target and a non-empty extra JSON can change
                // AppConfig.showMyClients. When "display" is missing, the flag keeps its previous
                // value.
                if ("E_WODEKEHU".equals(title) && extras != null && !extras.equals("")) {
                    JSONObject jsObj;
                    try {
                        jsObj = new JSONObject(extras);
                        if (jsObj.has("display")) {
                            // Concatenating with "" turns both a numeric 1 and the string "1" into
                            // "1", so either form switches the list on.
                            if (("" + jsObj.get("display")).equals("1")) {
                                AppConfig.showMyClients = true;
                            } else {
                                AppConfig.showMyClients = false;
                            }
                        }
                    }catch(Exception ex){
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the window feature cannot be
        // applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clientadd_fromsuccess_result);
        // Created before any listener or task is wired up, so anything they post already has a
        // handler.
        handler = new Handler(this);

        // init views
        Button btn_exit = (Button) findViewById(R.id.exit_btn_clientadd_fromsuccess_result);
        btn_exit.setOnClickListener(new ClientAddExitListener(this));

        progressBar = (ProgressBar) findViewById(R.id.loading_add);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        ViewGroup.LayoutParams layParams = progressBar.getLayoutParams();
        // Makes the bar 10 px wider than the screen, for example 1080 px becomes 1090.
        layParams.width = screenWidth + 10;
        progressBar.setLayoutParams(layParams);
        avatarView = (ImageView) findViewById(R.id.clientadd_avatar_head);
        nameInput = (EditText) findViewById(R.id.basicinfo_name_content);
        phoneInput = (EditText) findViewById(R.id.basicinfo_tel_content);
        keyboardTimer = new Timer();
        // The keyboard is raised after a 300 ms delay instead of immediately during onCreate.
        keyboardTimer.schedule(new ShowKeyboardTask(this), 300);
        phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(this));

        sexGroup = (RadioGroup) findViewById(R.id.sex_group);
        sexGroup.setOnCheckedChangeListener(new ClientAddRadioCheckListener(this));
        birthdayView = (TextView) findViewById(R.id.add_client_birthday_content);
        birthdayView.setOnClickListener(new DatePickerOpenListener(this));

        birthdayView.setHint(birthdayHint);
        noteInput = (EditText) findViewById(R.id.add_client_note_content);
        submitButton = (Button) findViewById(R.id.add_client_btn_done);
        submitButton.setOnClickListener(new ClientAddSubmitListener2(this));

        LinearLayout ll_basic_info = (LinearLayout) findViewById(R.id.ll_basic_info);
        ll_basic_info.setOnClickListener(new ClientAddSecondActionListener(this));
        // An optional "phonenum" extra pre-fills the phone field. It is shown formatted with
        // spaces, the cursor is put at the end, and the submit button is marked selected.
        String phonenum = getIntent().getStringExtra("phonenum"); 
        if (phonenum != null && (!phonenum.equals(""))) {
        	String tmp = Utils.formatPhoneNumber(phonenum, " ");
        	phoneInput.setText(tmp);
        	phoneInput.setSelection(tmp.length());
        	submitButton.setSelected(true);
        }
        // Runs last, after the views are set up. It only updates AppConfig.showMyClients.
        loadDisplaySetting();
    }

    /**
     * Reads back the text written by formatBirthdayText. After removing 月, 日 and spaces, " 03 月 07
     * 日 " becomes "0307". Text equal to the hint, null text, or fewer than three characters give
     * null. Digits must remain after stripping, or parseInt throws NumberFormatException.
     */
    final Calendar parseBirthday(String birthday) {
        Calendar birthdate = null;
        if (birthday != null && !birthday.equals(birthdayHint)) {
            // parse birthday
            String split = birthday.replace("日", "").replace("月", "")
                    .replace(" ", "");
            if (split.length() >= 3) {
                birthdate = Calendar.getInstance();
                // The year is fixed at 2000, a leap year, so 29 February is kept as entered. Only
                // the year, month and date are set; the time of day stays at the current time.
                int year = 2000;
                birthdate.set(Calendar.YEAR, year);
                int month = 1;
                int day = 1;
                // With three characters, one month digit comes first: "307" gives month 3 and day
                // 7. With four or more, two digits are taken: "1225" gives month 12 and day 25.
                if (split.length() == 3) {
                    month = Integer.parseInt(split.substring(0, 1), 10);
                } else {
                    month = Integer.parseInt(split.substring(0, 2), 10);
                }
                if (split.length() == 3) {
                    day = Integer.parseInt(split.substring(1), 10);
                } else {
                    day = Integer.parseInt(split.substring(2), 10);
                }

                // Calendar months start at zero, so month 3 is stored as 2.
                birthdate.set(Calendar.MONTH, month - 1);
                birthdate.set(Calendar.DATE, day);
            }
        }
        return birthdate;
    }

    /**
     * Gives a value for the birthday view. For a null calendar it restores the hint and returns
     * "", so an empty view shows the hint. Otherwise it pads to two digits: 7 March becomes " 03 月
     * 07 日 ", which parseBirthday reads back as "0307".
     */
    public final String formatBirthdayText(Calendar calendar) {
        String result = "";
        if (calendar == null) {
            birthdayView.setHint(birthdayHint);
        } else {
            result = String.format(Locale.getDefault(), " %tm 月 %td 日 ", calendar,
                    calendar);
        }
        return result;
    }

    // the birthday currently shown, or the default date if none is set
    Calendar getSelectedBirthday() {
        // Falls back to Utils.getServerCalendar when the view holds only the hint or unparsable
        // text. The text is parsed a second time on success.
        return parseBirthday(birthdayView.getText().toString()) == null ? Utils.getServerCalendar()
                : parseBirthday(birthdayView.getText().toString());
    }

    void submitClient() {
        // With no network, dialog id 1 is shown, and onCreateDialog hands that id to BaseActivity.
        if (!Utils.isNetworkAvailable(this)) {
            showDialog(1);
        } else {
            // The spaces added by phone formatting are removed before the check, so "138 1234
            // 5678" is validated as "13812345678".
            String phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
            boolean valid;
            // An empty number gives no toast. Focus moves to the field and the keyboard opens
            // instead.
            if (phone.equals("")) {
                phoneInput.requestFocus();
                KeyboardUtil.showSoftInput(this, phoneInput);
                valid = false;
            } else if (!Pattern.compile("^[1][3458]\\d{9}").matcher(phone).matches()) {
                Toaster.showLongToast(this, getString(R.string.wrong_mobile_num));
                valid = false;
            } else {
                valid = true;
            }
            // isSubmitting blocks a second UploadTask while one is running; clientListChanged
            // is set before the request starts.
            if (valid && !isSubmitting) {
                AppConfig.clientListChanged = true;
                isSubmitting = true;
                new UploadTask(this)
                        .execute(new String[]{AppConfig.apiBaseUrl + "/membercard/v2/member/add"});
            }
        }
    }

    /**
     * Builds a new chooser unless one is already showing, so repeated taps do not stack dialogs.
     * ResultDialogClickListener handles the chosen item.
     */
    void showPhotoSourceDialog() {
        String[] items = getResources().getStringArray(R.array.reg_id_popmenu);
        if (photoDialog == null || !photoDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, new ResultDialogClickListener(this));
            photoDialog = builder.create();
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.show();
        }
    }

    void openCamera() {
        String dir = StoragePaths.getPicturesDirectory();
        // A null pictures directory means there is nowhere to store the photo, so the camera is
        // not started.
        if (dir == null) {
            Toast.makeText(this, getResources().getString(R.string.no_sdcard_can_not_take_photo), Toast.LENGTH_LONG).show();
        } else {
            File file = new File(dir);
            // The directory is created when missing. The camera only starts once it exists.
            if (!file.exists() && !file.mkdirs()) {
                Toast.makeText(this, getResources().getString(R.string.create_photo_file_failed), Toast.LENGTH_LONG).show();
            } else {
                // The file name is appended directly, so the directory string must already end in
                // a separator. Each capture overwrites the same camera.jpg.
                tempFileName = dir + "camera.jpg";
                QfLog.logError("tempFileName:" + tempFileName);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // "output" is the capture intent's output-location key, so the camera writes the
                // full image to tempFileName. The result comes back with request code 1.
                intent.putExtra("output", Uri.fromFile(new File(tempFileName)));
                startActivityForResult(intent, 1);
            }
        }
    }

    void openGallery() {
        // The result comes back with request code 3 and carries the picked content URI.
        startActivityForResult(new Intent("android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
    }

    /**
     * Each entry is a {name, value} pair in this order: mobile, sex, name, an optional birthday,
     * and note. The mobile number is stripped the same way as in submitClient. The note is always
     * sent, even when empty.
     */
    ArrayList<String[]> buildMemberParams() {
        ArrayList<String[]> list = new ArrayList<>();
        list.add(new String[]{"mobile", phoneInput.getText().toString().trim().replaceAll(" ", "")});
        list.add(new String[]{"sex", "" + sex});
        list.add(new String[]{"name", nameInput.getText().toString()});
        if (formatBirthdayKey(birthdayView.getText().toString()) != null) {
            list.add(new String[]{"birthday", formatBirthdayKey(birthdayView.getText().toString())});
        }
        String[] note = new String[2];
        String noteText = noteInput.getText().toString();
        note[0] = "note";
        note[1] = noteText;
        list.add(note);
        return list;
    }

    ArrayList<String[]> buildPhotoParams() {
        ArrayList<String[]> list = new ArrayList<>();
        // A single entry made of form field name, upload file name, MIME type and local path. The
        // path is null when no avatar was cropped or when saving it failed.
        String[] photo = {"photo", "file.jpg", "image/jpeg", avatarPath};
        QfLog.logError("pic path is: " + avatarPath);
        list.add(photo);
        return list;
    }

    /**
     * Always returns false, so the Handler's own handleMessage also runs, and for a plain Handler
     * that does nothing. Codes: 1 is the no-network dialog; 2 closes the progress dialog; 3 opens
     * it; 4, 5, 6 and 7 show dialogs 2, 3, 5 and 4.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (isDestroyed) {
            return false;
        }

        switch (msg.what) {
            case 1:
                this.showDialog(1);
                break;
            case 2:
                // Dismissing is skipped while the activity is finishing, and when code 3 never
                // created the progress dialog.
                if (this.progressDialog != null && !this.isFinishing()) {
                    this.progressDialog.dismiss();
                }
                break;
            case 3:
                progressDialog = new ProgressDialog(this);
                // Style 1 is the horizontal progress bar. The dialog cannot be cancelled, so it
                // stays until code 2 arrives.
                progressDialog.setProgressStyle(1);
                progressDialog.setMessage(this.getResources().getString(
                        R.string.submit_progress_add_client));
                progressDialog.setCancelable(false);
                progressDialog.show();
                break;
            case 4:
                showDialog(2);
                break;
            case 5:
                showDialog(3);
                break;
            case 6:
                showDialog(5);
                break;
            case 7:
                // Keeps a message already set in errorMessage. It falls back to the generic submit
                // error only when none is set.
                if (errorMessage == null) {
                    errorMessage = getString(R.string.client_add_submit_error);
                }
                showDialog(4);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Asks the crop activity for a square 1:1 crop scaled to 180 by 180 px. "return-data" makes it
     * return the bitmap in the result extras under "data". The result arrives as request 2.
     */
    private void cropImage(Uri originalUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originalUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    private String getImagePath(Uri uri) {
        String imagePath = "";
        try {
            // Reads the "_data" column, the media row's file path, from the first matching row.
            Cursor cursor = managedQuery(uri, new String[]{"_data"}, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                // A missing row, or a null or empty path, shows a toast and returns "". An
                // exception is only logged, so the return value is whatever imagePath held at that
                // point.
                if (imagePath == null || imagePath.equals("")) {
                    Toaster.showShortToast(this, getResources().getString(R.string.image_open_failed));
                    imagePath = "";
                }
            } else {
                Toaster.showShortToast(this, getResources().getString(R.string.image_open_failed));
                imagePath = "";
            }
        } catch (Exception e) {
            QfLog.logException(e);
        }
        return imagePath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK. Cancelled or failed results skip every branch and go straight to super.
        if (resultCode == -1) {
            Bitmap bm;
            FileOutputStream fos = null;
            switch (requestCode) {
                case 1:
                    // The camera file from openCamera is passed on to the crop step.
                    if (tempFileName == null) {
                        Toaster.showLongToast(this, getString(R.string.open_camera_error));
                    } else {
                        File imageFile = new File(tempFileName);
                        Uri imageUri = Uri.fromFile(imageFile);
                        cropImage(imageUri);
                    }
                    break;
                case 3:
                    if (data == null) {
                        Toaster.showShortToast(this, "打开文件错误");
                        break;
                    }
                    Uri uri = data.getData();
                    String imagePath = getImagePath(uri);
                    // Only a picked image that resolves to a file path is cropped. Otherwise the
                    // method returns early, and super.onActivityResult is not called for that
                    // result.
                    if (!imagePath.equals("")) {
                        cropImage(uri);
                        break;
                    }
                    return;
                case 2:
                    if (StoragePaths.getPicturesDirectory() == null) {
                        Toaster.showLongToast(this, getString(R.string.open_camera_error));

                    } else {
                        // Each crop overwrites the same avatar.jpg in the pictures directory.
                        avatarPath = StoragePaths.getPicturesDirectory()
                                + "avatar.jpg";
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                bm = (Bitmap) extras.getParcelable("data");
                                String fileName = avatarPath;
                                File file = new File(fileName);
                                try {
                                    fos = new FileOutputStream(file);
                                    // Saved at full JPEG quality 100. The stream is flushed only
                                    // when compress reports success.
                                    if (bm.compress(Bitmap.CompressFormat.JPEG, 100,
                                            fos)) {
                                        fos.flush();
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    // A failed write clears avatarPath so that no photo path is
                                    // sent. The preview below is still shown.
                                    avatarPath = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    avatarPath = null;
                                } finally {
                                    // closeQuietly ignores a null stream and any close error, so a
                                    // failed open does not throw here.
                                    IOUtils.closeQuietly(fos);
                                }

                                BitmapDrawable mDrawable = new BitmapDrawable(
                                        bm);
                                avatarView.setImageDrawable(mDrawable);

                            } else {
                                Toaster.showLongToast(this, getString(R.string.open_camera_error));
                            }
                        } else {
                            Toaster.showLongToast(this, getString(R.string.open_camera_error));
                        }
                    }
                default:
                    break;
            }
        }
        // Runs for every result except a gallery pick whose path could not be read.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {

        // Managed dialogs: id 1 comes from BaseActivity; 2 is the send-failed dialog with a
        // settings button; 3 is a failure dialog using the transfer_success text; 4 shows
        // errorMessage; 5 reports that the client already exists. Any other id returns null.
        Dialog dialog = null;
        switch (dialogId) {
            case 1:
                dialog = super.onCreateDialog(dialogId);
                break;
            case 2:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(
                                getResources()
                                        .getString(R.string.send_failed_add_client))
                        .setMessage(
                                getResources().getString(
                                        R.string.send_failed_text_add_client))
                        .setPositiveButton(
                                R.string.alertdialog_return,
                                new NoOpResultDialogListener(
                                        this))
                        .setNegativeButton(
                                getResources().getString(R.string.setting),
                                new WirelessSettingsClickListener(
                                        this)).create();
                break;
            case 5:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.clientadd_failed))
                        .setMessage(getString(R.string.client_add_exists))
                        .setPositiveButton(R.string.alertdialog_return,
                                new ClientListDialogClickListener(
                                        this)).create();

                break;

            case 3:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(
                                getResources()
                                        .getString(R.string.send_failed_add_client))
                        .setMessage(
                                getResources().getString(
                                        R.string.transfer_success))
                        .setPositiveButton(
                                R.string.alertdialog_return,
                                new ResultDismissListener(
                                        this)).create();
                break;

            case 4:
                // Managed dialogs are created once per id and then reused; onPrepareDialog sets
                // the current errorMessage before each showing.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.clientadd_failed))
                        .setMessage(errorMessage)
                        .setPositiveButton(R.string.alertdialog_return,
                                new ResultCloseListener(this))
                        .create();
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {
        super.onPrepareDialog(dialogId, dialog);
        // The managed id-4 dialog is reused, so its message is refreshed from errorMessage before
        // every showing.
        if (dialogId == 4 && dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setMessage(errorMessage);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first, so messages delivered during teardown are ignored.
        isDestroyed = true;
        if (keyboardTimer != null) {
            // Cancelling stops ShowKeyboardTask from running if the activity is destroyed within
            // the 300 ms delay.
            keyboardTimer.cancel();
        }
        super.onDestroy();
    }

}
