/*
 * Shows a group's QR card and lets the user save, share or forward a picture of it. On view
 * creation the fragment reads the group's name, id, avatar and size from its arguments, fills the
 * header views, and encodes a JSON GroupQrEntity into the QR image. Each of the three buttons
 * first records a mode in mSaveMode and then captures rl_qr_pic_container as a bitmap. On Android
 * 8.0 and later the capture is asynchronous through PixelCopy; older versions read the drawing
 * cache. The bitmap is then written as a JPEG by saveQUp (Android 10 and later) or saveQNext. Both
 * save methods read mSaveMode afterwards to decide the next step: show a toast, open the share
 * sheet, or upload the file and forward it as a chat message.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.model.GroupQrEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntityResponse;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseFragment;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.utils.ScreenUtil;
import com.belsario.chat.android.easeui.utils.zxing.CodeUtils;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class GroupQrPicFragment extends EaseBaseFragment {

    private String mGroupName;
    private String mGroupId;
    private String mGroupAvatar;
    private TextView tv_title_href;
    private TextView tv_num_href;
    private ImageView iv_href;
    private Button btn_share_href;
    private Button btn_download;
    private ImageView iv_qr_code;
    private Button btn_forward_href;
    private RelativeLayout rl_qr_pic_container;
    private int mGroupSize;
    /**
     * Selects what happens after the picture is saved: 1 shows a toast, 2 shares it, 3 uploads and
     * forwards it. It starts at -1, which matches none of these, and each button overwrites it
     * before capturing. The value is read later in the save methods, possibly from the
     * asynchronous PixelCopy callback, so it must be set before the capture starts.
     */
    private int mSaveMode = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflation so the group fields are already filled when
        // onViewCreated calls initView and createQrCodeImage.
        initArguments();
        // Inflated with no parent, so the view is not attached here; the fragment framework
        // attaches the returned view itself.
        return inflater.inflate(getLayoutId(), null);
    }

    /**
     * 初始化传递过来的参数
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        // With no arguments bundle, the name, id and avatar stay null and the size stays 0, and
        // initView then skips the title and count text.
        if (arguments != null) {
            mGroupName = arguments.getString("groupName");
            mGroupId = arguments.getString("groupId");
            mGroupAvatar = arguments.getString("groupAvatar");
            mGroupSize = arguments.getInt("groupSize");
        }
    }

    private int getLayoutId() {
        return R.layout.fragment_group_qr_pic;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initListener and createQrCodeImage both use the view
        // fields it looks up.
        initView();
        initListener();
        createQrCodeImage();
    }

    /**
     * 生成群聊的二维码
     */
    private void createQrCodeImage() {
        GroupQrEntity groupQrEntity = new GroupQrEntity();
        String userId = SpTools.getString(getActivity(), SpKey.USERNAME);
        // The creation time is the current epoch milliseconds, so the encoded JSON, and therefore
        // the QR pattern, differs on every visit even for the same group and user.
        String createTime = String.valueOf(System.currentTimeMillis());
        groupQrEntity.setGroupId(mGroupId);
        groupQrEntity.setUserId(userId);
        groupQrEntity.setCreateTime(createTime);
        groupQrEntity.setGroupName(mGroupName);
        groupQrEntity.setAvatar(mGroupAvatar);
        Gson gson = new Gson();
        String content = gson.toJson(groupQrEntity);
        // Half the screen width plus 56 pixels; on a 1080-pixel-wide screen that is 540 + 56 =
        // 596, so a 596×596 bitmap is requested.
        int qrCodeSize = ScreenUtil.getScreenWidth(getActivity()) / 2 + 56;
        iv_qr_code.setImageBitmap(CodeUtils.createImage(content, qrCodeSize, qrCodeSize, null));

    }

    private void initListener() {
        btn_forward_href.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward mode is recorded before capturing because saveQNext and saveQUp dispatch
                // on it once the image is written.
                mSaveMode = 3;
                // Android 8.0及以上通过PixelCopy截取布局，以下使用绘图缓存
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 先将布局转为bitmap
                    createLocalBitmap(rl_qr_pic_container);
                } else {
                    // Before Android 8.0 the drawing cache is built synchronously, and the cached
                    // bitmap goes straight to saveQNext with JPEG quality 50, using the group name
                    // as the file name.
                    rl_qr_pic_container.setDrawingCacheEnabled(true);
                    rl_qr_pic_container.buildDrawingCache();
                    Bitmap drawingCache = rl_qr_pic_container.getDrawingCache();
                    saveQNext(drawingCache, getContext(), mGroupName, 50);
                }
            }
        });

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download mode: after saving, only a success toast is shown.
                mSaveMode = 1;
                // Android 8.0及以上通过PixelCopy截取布局，以下使用绘图缓存
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 先将布局转为bitmap
                    createLocalBitmap(rl_qr_pic_container);
                } else {
                    rl_qr_pic_container.setDrawingCacheEnabled(true);
                    rl_qr_pic_container.buildDrawingCache();
                    Bitmap drawingCache = rl_qr_pic_container.getDrawingCache();
                    saveQNext(drawingCache, getContext(), mGroupName, 50);
                }
            }
        });

        btn_share_href.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share mode: after saving, the image path is passed to oneKeyShare.
                mSaveMode = 2;
                // Android 8.0及以上通过PixelCopy截取布局，以下使用绘图缓存
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 先将布局转为bitmap
                    createLocalBitmap(rl_qr_pic_container);
                } else {
                    rl_qr_pic_container.setDrawingCacheEnabled(true);
                    rl_qr_pic_container.buildDrawingCache();
                    Bitmap drawingCache = rl_qr_pic_container.getDrawingCache();
                    saveQNext(drawingCache, getContext(), mGroupName, 50);
                }
            }
        });
    }

    /**
     * 一键分享图片
     * @param path 图片路径
     */
    private void oneKeyShare(String path) {
        OnekeyShare oks = new OnekeyShare();
        // Only the Wechat, WechatMoments and QQ platforms are switched to image sharing with the
        // saved path; every other platform keeps its default share parameters.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // 微信好友、朋友圈以图片形式分享
                if ("Wechat".equals(platform.getName())
                        || "WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImagePath(path);
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setImagePath(path);
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                }
            }
        });
        // All three result callbacks are empty, so a completed, failed or cancelled share produces
        // no feedback here.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 启动分享GUI
        oks.show(getContext());
    }

    /**
     * Android 10 之前(不包含10)存储图片方法
     */
    private void saveQNext(Bitmap bitmap, Context context, String displayName, int quality) {
        // The target folder sits directly under the external storage root and is created on first
        // use; the result of mkdirs is not checked.
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "智慧国土截图";
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the group name with no extension, so saving the same group again
        // overwrites the earlier file.
        File file = new File(dirName, String.valueOf(displayName).replace(File.separatorChar, '_'));
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            // 通知图库更新
            Uri uriData = Uri.fromFile(file);
            // The media scanner broadcast asks the system to index the new file so it appears in
            // the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriData));
            // The bitmap is already on disk at this point, so share and forward get the file's
            // absolute path.
            if (mSaveMode == 1) {
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
            }else if (mSaveMode == 2) {
                // 分享二维码
                oneKeyShare(file.getAbsolutePath());
            }else if (mSaveMode == 3) {
                uploadPic(file.getAbsolutePath());
            }
        } catch (IOException e) {
            // An IOException is only logged; no toast is shown and no share or upload starts.
            e.printStackTrace();
        }
    }

    /**
     * Android 10 及以上通过MediaStore存储图片方法
     */
    public void saveQUp(Bitmap bitmap, Context context, String displayName, int quality) {
        OutputStream fos;
        Uri imageUri;
        // The path is relative to the shared DCIM collection and is passed to MediaStore as
        // RELATIVE_PATH, so the system decides the real location of the file.
        String relativePath = Environment.DIRECTORY_DCIM + File.separator + "智慧国土截图";
        // 设置文件参数到ContentValues中
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, displayName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        ContentResolver contentResolver = context.getContentResolver();
        fos = null;
        imageUri = null;
        try {
            // 向MediaStore插入一条记录，再通过返回的Uri获取OutputStream写入数据
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            fos = contentResolver.openOutputStream(imageUri);
            // 执行保存图片操作
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            imageUri = null;
            if (mSaveMode == 1) {
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
            }else if (mSaveMode == 2 || mSaveMode == 3) {
                // Share and upload need a file path, which MediaStore rows no longer give (DATA is
                // deprecated), so a copy goes to the app's cache folder.
                File copy = new File(context.getExternalCacheDir(), String.valueOf(displayName).replace(File.separatorChar, '_') + ".jpg");
                FileOutputStream out = new FileOutputStream(copy);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.close();
                if (mSaveMode == 2) {
                    // 分享二维码
                    oneKeyShare(copy.getAbsolutePath());
                } else {
                    uploadPic(copy.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If writing the image fails after the insert, the row is deleted so no empty image
            // entry is left in MediaStore.
            if (imageUri != null) {
                contentResolver.delete(imageUri, null, null);
            }
        } finally {
            // The bitmap is always recycled here, whether or not saving succeeded, so the caller
            // must not use it after this method returns.
            bitmap.recycle();
            if (fos != null) {
                try {
                    // On success the stream was already closed in the try block, so this second
                    // close covers only the paths where an exception skipped it.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传图片文件
     *
     * @param path 图片的绝对路径
     */
    private void uploadPic(String path) {
        // The file is posted as multipart field "file" to the stored base URL plus the upload
        // path, with the saved token as the Authorization header.
        OkGo.<String>post(SpTools.getString(getActivity(), UrlConstant.BASE_URL) + UrlConstant.UPLOAD_FILE)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(getActivity(), SpKey.TOKEN)))
                .params("file", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        FileEntityResponse fileEntityResponse = gson.fromJson(response.body(), FileEntityResponse.class);
                        // Only code 200 in the parsed body counts as success; any other code shows
                        // the failure toast.
                        if (fileEntityResponse.getCode() == 200) {
                            FileEntity data = fileEntityResponse.getData();
                            Message message = new Message();
                            message.setSender(SpTools.getString(getActivity(), SpKey.USERNAME));
                            // The uploaded file's metadata is serialized to JSON as the message
                            // content, and its format becomes the message format, so
                            // ForwardActivity receives a ready-made file message.
                            message.setContent(gson.toJson(data));
                            message.setTimestamp(System.currentTimeMillis());
                            message.setFormat(data.getFormat());
                            Intent intent = new Intent(getContext(), ForwardActivity.class);
                            // 序列化
                            intent.putExtra("forwardMessage",message);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP errors show the same failure toast as a non-200
                        // response.
                        Toast.makeText(getContext(), "上传图片失败", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * Copies the on-screen pixels of the given view into a new ARGB_8888 bitmap of the view's
     * exact size, then saves it once the asynchronous copy finishes.
     */
    private void createLocalBitmap(View view) {
        // 创建与布局同尺寸的位图，窗口中的像素将被复制到该位图中。
        Bitmap windowBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        // 将源矩形指定的像素复制到目标位图，回调在主线程的 Handler 中执行。
        int[] locations = new int[2];
        // PixelCopy reads from the window surface, so the source rectangle must be in window
        // coordinates. For example, a 1080×1500 view placed at (0, 200) gives Rect(0, 200, 1080,
        // 1700).
        view.getLocationInWindow(locations);
        int x = locations[0];
        int y = locations[1];
        int endX = x + view.getWidth();
        int endY = y + view.getHeight();
        Rect sourceRect = new Rect(x, y, endX, endY);
        // The completion callback runs on the main looper, so the toast, share sheet and activity
        // start that follow happen on the UI thread.
        PixelCopy.request(getActivity().getWindow(), sourceRect, windowBitmap,
                new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        // Any result other than SUCCESS is dropped silently: nothing is saved and
                        // no message is shown.
                        if (copyResult == PixelCopy.SUCCESS) {
                            // Android 10 and later save through MediaStore; 8.0 and 9 still write
                            // directly to the external storage folder.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                saveQUp(windowBitmap, getContext(),mGroupName, 50);
                            } else {
                                saveQNext(windowBitmap, getContext(), mGroupName, 50);
                            }
                        }
                    }
                }, new Handler(Looper.getMainLooper()));
    }

    private void initView() {
        tv_title_href = (TextView) findViewById(R.id.tv_title_href);
        tv_num_href = (TextView) findViewById(R.id.tv_num_href);
        iv_href = (ImageView) findViewById(R.id.iv_href);
        btn_share_href = (Button) findViewById(R.id.btn_share_href);
        btn_download = (Button) findViewById(R.id.btn_download);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        btn_forward_href = (Button) findViewById(R.id.btn_forward_href);
        rl_qr_pic_container = (RelativeLayout) findViewById(R.id.rl_qr_pic_container);
        // The title is resized and set only for a non-empty name; otherwise the layout's own text
        // and size remain.
        if (mGroupName != null && !mGroupName.isEmpty()) {
            tv_title_href.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(getContext(), 18));
            tv_title_href.setText(mGroupName);
        }
        // A size of 0, which is also the value when the argument is absent, leaves the count view
        // untouched; for 12 members it shows "12人".
        if (mGroupSize != 0) {
            tv_num_href.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(getContext(), 14));
            tv_num_href.setText(mGroupSize + "人");
        }
        btn_share_href.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(getContext(), 18));
        TextView tip = (TextView) findViewById(R.id.tv_tip_href);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(getContext(), 14));
        // The default avatar is shown while loading and replaces the image if the avatar URL is
        // null or fails to load.
        Glide.with(getActivity()).load(mGroupAvatar)
                .error(R.drawable.default_avatar)
                .placeholder(R.drawable.default_avatar)
                .into(iv_href);
    }
}
