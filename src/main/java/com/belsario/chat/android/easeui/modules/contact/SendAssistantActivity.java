/*
 * Sends one message to a set of already chosen contacts by posting it to a server endpoint, rather
 * than by opening a chat. The launching intent supplies the receiver ids and display names, which
 * fill the header and later go into every send request. The input menu reports typed text and
 * extend-menu taps to this activity. Text of up to 500 characters is posted directly. Longer text,
 * camera shots, gallery photos and picked documents are first uploaded, and the upload's returned
 * data is then posted as the message. Every request carries the stored token, and a successful
 * send closes the screen.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.hyphenate.util.VersionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.filepicker.FileSizeUtil;
import com.belsario.chat.android.easeui.model.GroupExitResponse;
import com.belsario.chat.android.easeui.modules.chat.EaseChatInputMenu;
import com.belsario.chat.android.easeui.modules.chat.interfaces.ChatInputMenuListener;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntityResponse;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.EaseCommonUtils;
import com.belsario.chat.android.easeui.utils.EaseCompat;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.model.AssistantEvent;
import com.belsario.chat.android.photopicker.PhotoPicker;
import com.belsario.chat.android.utils.SpTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Description：向联系人推送消息界面
 */
public class SendAssistantActivity extends EaseBaseActivity implements ChatInputMenuListener {
    private ImageView iv_assistant_send_back;
    private TextView tv_name_tip, tv_name_send;
    private EaseChatInputMenu inputMenu;
    /**
     * mListSelected holds the receiver ids that are serialized into receiverIds on every send;
     * mListNameSelected is only used to build the header label.
     */
    private List<String> mListSelected, mListNameSelected;
    /**
     * Set by selectPicFromCamera before the camera is launched and read back in
     * onActivityResultForCamera, so it must be assigned before the camera result arrives.
     */
    protected File cameraFile;
    /**
     * These codes are matched in onActivityResult; only CAMERA, LOCAL and SELECT_FILE lead to an
     * upload.
     */
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_DING_MSG = 4;
    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;
    protected static final int REQUEST_CODE_SELECT_FILE = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Blue status bar, with the light-status-bar flag so the system draws dark icons on it.
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_send_assistant);
        tv_name_tip = findViewById(R.id.tv_name_tip);
        tv_name_send = findViewById(R.id.tv_name_send);
        inputMenu = findViewById(R.id.ass_layout_menu);
        iv_assistant_send_back = findViewById(R.id.iv_assistant_send_back);

        TextView tv_detail_tip = findViewById(R.id.tv_detail_tip);
        // Base sizes 18 and 16 are scaled by FontControlUtils and applied in pixels, so the
        // helper's result must already be a pixel value.
        tv_detail_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        tv_name_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_name_send.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));

        iv_assistant_send_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String name_selected = null;
        // A failed cast or a missing extra leaves the fields null; the size checks below treat
        // that the same as an empty selection.
        try {
            mListSelected = (List<String>) getIntent().getSerializableExtra("selectedList");
            mListNameSelected = (List<String>) getIntent().getSerializableExtra("selectedNameList");
            name_selected = getIntent().getStringExtra("selectedName");
        } catch (Exception e) {
        }

        // The tip is only rewritten when at least one receiver exists, e.g. three ids give
        // "您将发消息给3个朋友".
        if (mListSelected != null && mListSelected.size() > 0) {
            int size = mListSelected.size();
            tv_name_tip.setText("您将发消息给" + size + "个朋友");
        }

        // Joins names with commas and no trailing separator, e.g. ["A","B","C"] becomes "A,B,C"; a
        // non-empty list overrides the single selectedName extra.
        if (mListNameSelected != null && mListNameSelected.size() > 0) {
            int size = mListNameSelected.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                String name = mListNameSelected.get(i);
                if (i == size-1) {
                    sb.append(name);
                } else {
                    sb.append(name).append(",");
                }
            }
            name_selected = sb.toString();
        }

        // The label keeps its layout default when no name could be built.
        if (name_selected != null && !name_selected.isEmpty()) {
            tv_name_send.setText(name_selected);
        }

        inputMenu.hideSoftKeyboard();
        // Registering here is what routes send and extend-menu events into onSendMessage and
        // onChatExtendMenuItemClick.
        inputMenu.setChatInputMenuListener(this);

    }

    /**
     * Posts sender, receivers, a format code and the content; with no receivers nothing is sent,
     * even if a file was already uploaded for it.
     */
    private void sendAssistantMessage(String format, String content) {
        if (mListSelected != null && mListSelected.size() > 0) {
            // Receivers travel as one JSON array string, e.g. ["u1","u2"] becomes
            // "[\"u1\",\"u2\"]".
            String listJson = new Gson().toJson(mListSelected);

            // The base URL, user name and token are read from preferences on each call, so changes
            // there take effect on the next send.
            String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.SEND_ASSISTANT;
            String username = SpTools.getString(this, SpKey.USERNAME);
            OkGo.<String>post(url)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                    .params("senderId", username)
                    .params("receiverIds", listJson)
                    .params("format", format)
                    .params("content", content)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                // A code of 200 shows the returned data and closes the screen; any
                                // other code shows the server message and keeps the screen open.
                                // Parse failures are swallowed without feedback.
                                GroupExitResponse exitResponse = new Gson().fromJson(response.body(), GroupExitResponse.class);
                                if (exitResponse.getCode() == 200) {
                                    Toast.makeText(SendAssistantActivity.this, exitResponse.getData(), Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new AssistantEvent());
                                    finish();
                                } else {
                                    Toast.makeText(SendAssistantActivity.this, exitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // On transport or HTTP failure the screen stays open, so the user can
                            // send again.
                            Toast.makeText(SendAssistantActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }
                    });
        }
    }


    @Override
    public void onSendMessage(String message) {
        // Messages of up to 500 characters go inline with format "3"; a 501-character message
        // takes the file path instead.
        if (message.length() <= 500) {
            sendAssistantMessage("3", message);
        } else {
            //超长文本转txt后上传
            String txtName = message.substring(0, 10);
            DataUtils.changeLongTextToTxt(this, message, txtName);
            // The file is rebuilt from the same name plus ".txt" in the app's external Documents
            // directory, so this path has to match where changeLongTextToTxt writes.
            File path = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            File file = new File(path, txtName +".txt");
            // The File overload always sends its result with format "5".
            uploadFile(file);
        }
    }

    @Override
    public void onChatExtendMenuItemClick(int itemId, View view) {
        // When a permission is missing, only the prompt is shown and the picker is not opened in
        // this call; request codes 100, 101 and 102 tell the three prompts apart.
        if (itemId == R.id.extend_item_take_picture) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                selectPicFromCamera();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else if (itemId == R.id.extend_item_picture) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // 从相册选择图片
                selectPicFromLocal();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            }
        } else if (itemId == R.id.extend_item_location) {
        } else if (itemId == R.id.extend_item_video) {
        } else if (itemId == R.id.extend_item_file) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                selectFileFromLocal();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
            }
        }
    }

    @Override
    public void onTyping(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onSendQuoteMessage(String message, String messageId) {

    }

    @Override
    public void onExpressionClicked(Object emojiIcon) {

    }

    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Uploads the file as the multipart field "file"; on code 200 the returned data object is
     * re-serialized to JSON and becomes the message content.
     */
    public void uploadFile(File file) {
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.UPLOAD_FILE;
        OkGo.<String>post(url)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        FileEntityResponse uploadResponse = gson.fromJson(response.body(), FileEntityResponse.class);
                        if (uploadResponse.getCode() == 200) {
                            String ext = gson.toJson(uploadResponse.getData());
                            sendAssistantMessage("5", ext);
                        } else {
                            Toast.makeText(SendAssistantActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(SendAssistantActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Callers pass Uri.parse of an absolute path, so String.valueOf returns that same path string
     * for the File. Type 1 sends format "5" for documents and type 2 sends "4" for images; any
     * other type uploads but sends nothing.
     */
    public void uploadFile(Uri path, int type) {
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.UPLOAD_FILE;

        // Same endpoint, header and field name as the File overload, so the server response is
        // parsed the same way.
        OkGo.<String>post(url)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("file", new File(String.valueOf(path)))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        FileEntityResponse uploadResponse = gson.fromJson(response.body(), FileEntityResponse.class);
                        if (uploadResponse.getCode() == 200) {
                            String ext = gson.toJson(uploadResponse.getData());
                            if (type == 1) {
                                sendAssistantMessage("5", ext);
                            }
                            if (type == 2) {
                                sendAssistantMessage("4", ext);
                            }

                        } else {
                            Toast.makeText(SendAssistantActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(SendAssistantActivity.this, "上传失败", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled camera or picker leads to no upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                onActivityResultForCamera(data);
            } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                onActivityResultForLocalPhotos(data);
            } else if (requestCode == REQUEST_CODE_MAP) { // location
            } else if (requestCode == REQUEST_CODE_DING_MSG) { // To send the ding msg
            } else if (requestCode == REQUEST_CODE_SELECT_FILE) { // select file
                onActivityResultForLocalFiles(data);
            }
        }
    }

    /**
     * handling send file result
     */
    protected void onActivityResultForLocalFiles(Intent data) {
        // The picked document is resolved to a local file; for content URIs that means a copy in
        // the cache directory.
        Uri uri = data.getData();
        if (uri != null) {
            File fileLocal = uriToFileApiQ(uri, SendAssistantActivity.this);
            if (fileLocal == null) {
                Toast.makeText(SendAssistantActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String fileNmaePath = fileLocal.getPath();
            File filenew = new File(fileNmaePath);
            // Files that FileSizeUtil judges too large are rejected with the 50M message before
            // any request is made.
            if (FileSizeUtil.judgeToLarge(filenew)) {
                Toast.makeText(SendAssistantActivity.this, "无法上传超过50M的文件", Toast.LENGTH_SHORT).show();
                return;
            }
            // The local copy's path is preferred; only when it is empty or missing is the original
            // URI passed on.
            if (!TextUtils.isEmpty(fileNmaePath) && filenew.exists()) {
                uploadFile(Uri.parse(fileNmaePath), 1);
            } else {
                uploadFile(uri, 1);
            }
        }
    }

    /**
     * handling pic choose result
     */
    protected void onActivityResultForLocalPhotos(Intent data) {
        if (data != null) {
            // The picker returns path strings under SELECTED_PHOTOS, and with a photo count of 1
            // only the first is used. A missing or empty list throws, and the exception is only
            // logged.
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            try {
                uploadFile(Uri.parse(selectedPhotos.get(0)), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * capture new image
     */
    protected void onActivityResultForCamera(Intent data) {
        // The camera writes into the EXTRA_OUTPUT file, so the result intent is not read; nothing
        // is sent if that file was never created.
        if (cameraFile != null && cameraFile.exists()) {
            uploadFile(Uri.parse(cameraFile.getAbsolutePath()), 2);
        }
    }

    /**
     * select file
     */
    protected void selectFileFromLocal() {
        Intent intent = null;
        if (VersionUtils.isTargetQ(this)) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }
        String[] mimetypes = {"application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/x-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        // Grant flags ask for read and write access to the chosen document URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");//无类型限制
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    protected void selectPicFromCamera() {
        if (!checkSdCardExist()) {
            return;
        }
        // Captures go into a "photos" folder under the public Pictures directory, which is created
        // on first use.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photos");
        if (!file.exists()) {
            file.mkdirs();
        }

        // Each capture gets a unique name of the form IMG_<current millis>.jpg, and the field
        // keeps it for the result handler.
        cameraFile = new File(file + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // The URI from EaseCompat.getUriForFile is what the camera app writes to, and the result
        // returns under REQUEST_CODE_CAMERA.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile)), REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        choosePicture();
    }

    private void choosePicture() {
        // One photo only, with no camera tile and no GIFs but with preview on; the result returns
        // under REQUEST_CODE_LOCAL.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(this, REQUEST_CODE_LOCAL);
    }

    protected boolean checkSdCardExist() {
        return EaseCommonUtils.isSdcardExist();
    }

    /**
     * Returns the file directly for file URIs and a cache copy for content URIs. It returns null
     * for a null URI, for other schemes, or when the copy fails.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;
        if (uri == null) return file;
        //android10以上转换
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);
            String displayName = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // The display name comes from the provider's OpenableColumns.DISPLAY_NAME column
                        // of the first row.
                        displayName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
            if (displayName != null) {
                // Only the last path segment is kept, and empty, "." or ".." names are dropped, so
                // the copy always lands directly inside the cache directory.
                displayName = new File(displayName).getName();
                if (displayName.isEmpty() || ".".equals(displayName) || "..".equals(displayName)) {
                    displayName = null;
                }
            }
            if (displayName == null) {
                // The long addition happens before the string join: millis 1000000 plus a rounded
                // random value in 1000..2000, say 1500, gives "1001500.pdf" for a PDF.
                displayName = System.currentTimeMillis()
                        + Math.round((Math.random() + 1) * 1000)
                        + "."
                        + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            }
            try {
                // A name that is already in the cache directory is overwritten, because
                // FileOutputStream truncates the existing file.
                File cache = new File(context.getCacheDir().getAbsolutePath(), displayName);
                try (InputStream is = contentResolver.openInputStream(uri);
                     FileOutputStream fos = new FileOutputStream(cache)) {
                    FileUtils.copy(is, fos);
                }
                // The result is set only after the copy succeeds; an IOException leaves it null.
                file = cache;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
