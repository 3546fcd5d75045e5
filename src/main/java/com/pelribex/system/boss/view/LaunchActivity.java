/*
 * Runs the app's start-up sequence: a network check, then a base URL fetch whose result is saved,
 * then a login request with default fields whose reply says whether a newer app version or skin
 * exists. A newer app can be downloaded with a progress bar, checked against this app's signing
 * certificates and handed to the installer. A newer skin is downloaded, unzipped and recorded. The
 * sequence ends with the launch animation, which leads to the main or login screen. Each Rx
 * request is subscribed on the io scheduler and observed on the main thread, so its callbacks may
 * touch the UI.
 */
package com.pelribex.system.boss.view;

import android.Manifest;
import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.BaseUrlClient;
import com.pelribex.system.boss.http.ApiClient;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.BaseUrl;
import com.pelribex.system.boss.http.model.BaseUrlRequest;
import com.pelribex.system.boss.http.model.Login;
import com.pelribex.system.boss.http.model.LoginRequest;
import com.pelribex.system.boss.http.model.Skin;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.util.DateUtils;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.util.NetworkUtils;
import com.pelribex.system.boss.util.ZipUtils;
import com.pelribex.system.boss.widget.ErrorDialog;
import com.pelribex.system.boss.widget.LaunchView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.ResponseBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LaunchActivity extends BaseActivity {
    /**
     * Plays the launch animation. Its end callback is where navigation to the main or login screen
     * happens.
     */
    private LaunchView launchView;
    /**
     * Used by downloadApk and publishProgress. It is created once in initWindow and set up as a 0
     * to 100 horizontal bar before each download.
     */
    private ProgressDialog progressDialog;

    /**
     * Each ErrorDialog is created once and reused. Its listener is replaced each time the matching
     * show method runs.
     */
    private ErrorDialog networkSettingDialog;
    private ErrorDialog updateAppDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openNetworkSettings uses. The result code is ignored, so the
        // base URL is fetched again whether or not anything changed. If the network is still down,
        // the fetch error path closes the activity.
        switch (requestCode) {
            case 1: {
                /**
                 * Returned from the settings panel, fetch base url again.
                 */
                fetchBaseUrl();
                break;
            }
        }
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_launch);
        launchView = (LaunchView) findViewById(R.id.launch_view);

        // The flow that initViews starts uses these dialogs and the progress dialog, so they must
        // exist before it runs.
        networkSettingDialog = new ErrorDialog();
        updateAppDialog = new ErrorDialog();

        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Starts the whole launch chain. Every later step is driven by a request or animation
        // callback.
        checkNetworkAndProceed();
    }

    /**
     * Fetch base url if network is available, otherwise show network setting dialog.
     */
    private void checkNetworkAndProceed() {
        // With no connection no request is attempted. The dialog lets the user open settings,
        // which comes back through onActivityResult, or quit.
        if (isNetworkAvailable()) {
            fetchBaseUrl();
        } else {
            showNetworkSettingDialog();
        }
    }

    /**
     * Fetch base url, save it and then check version.
     */
    private void fetchBaseUrl() {
        // The request body is a default BaseUrlRequest serialised to JSON.
        BaseUrlClient.INSTANCE.getBaseUrlService().fetchBaseUrl(GsonUtils.toJson(new BaseUrlRequest()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseUrl>() {
                    @Override
                    public void onNext(BaseUrl baseUrl) {
                        // The URL is stored before checkVersionAndNavigate runs, so the saved
                        // value is already present when the login request below is started.
                        saveBaseUrl(baseUrl.getGlztcUrl());

                        checkVersionAndNavigate();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here ends the launch with a short toast and finish, with no
                        // retry.
                        Toast.makeText(LaunchActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                        finish();
                        Logger.d(e.toString());
                    }
                });
    }

    /**
     * To check if network is available.
     *
     * @return true if connected.
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(this);
    }

    /**
     * To show a dialog for network setting.
     */
    private void showNetworkSettingDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        networkSettingDialog.setTitle(getResources().getString(R.string.dialog_title));
        networkSettingDialog.setMessage(getResources().getString(R.string.dialog_network_setting_message));
        networkSettingDialog.show(ft, "NetworkSettingDialog");
        networkSettingDialog.setListener(new ErrorDialog.ErrorDialogListener() {
            @Override
            public void onPositiveClick() {
                // Positive opens settings for a result. Negative quits without fetching anything.
                dismissNetworkSettingDialog();
                openNetworkSettings();
            }

            @Override
            public void onNegativeClick() {
                dismissNetworkSettingDialog();
                finish();
            }
        });
    }

    /**
     * Dismiss the dialog for network setting.
     */
    private void dismissNetworkSettingDialog() {
        networkSettingDialog.dismiss();
    }

    /**
     * Open network setting panel.
     */
    private void openNetworkSettings() {
        // Above API 10 the general settings screen opens, otherwise the wireless settings. Both
        // use request code 1, so onActivityResult fetches again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
        } else {
            startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 1);
        }
    }

    /**
     * Save glztc url.
     */
    private void saveBaseUrl(String url) {
        AccountUtil.saveGlztcUrl(this, url);
    }

    /**
     * Request login to check new version app and skin.
     */
    private void checkVersionAndNavigate() {
        // This login sends a default LoginRequest with no account set. Its reply is used only for
        // the latest version name, download URL, force-update flag and skin. Any error skips both
        // update checks and goes straight to the launch animation.
        GlztClient.getInstance(getStoragePath())
                .getService().login(GsonUtils.toJson(new LoginRequest()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Login>() {
                    @Override
                    public void onNext(final Login login) {
                        checkVersion(login);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        navigateAfterSplash();

                        Logger.d(e.toString());
                    }
                });
    }

    /**
     * Check version.
     */
    private void checkVersion(final Login login) {
        // A null reply counts as nothing to update.
        if (login == null) {
            navigateAfterSplash();
        } else {
            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        this.getPackageName(), 0);
                // The installed versionName is compared with the one the server returned. Only a
                // strictly newer remote version shows the update dialog; otherwise the skin check
                // follows.
                final String versionName = info.versionName;
                Log.d("TAG", "local versionName = " + versionName);
                Log.d("TAG", "login version = " + login.getVersionName());
                if (isNewerVersion(versionName, login.getVersionName())) {
                    showUpdateDialog(login, versionName, login.getVersionName());
                } else {
                    checkSkinUpdate(login.getSkin());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if the remote version name is newer than the local one.
     */
    private boolean isNewerVersion(String localVersion, String version) {
        // Version names are compared part by part as numbers (a missing part counts as 0), so
        // "1.10.0" is newer than "1.9.0". A longer run of digits is the larger number.
        String[] local = localVersion.split("\\.");
        String[] remote = version.split("\\.");
        // Loops over the longer list of parts and stops at the first part that differs. Equal
        // versions fall through to false.
        for (int i = 0; i < Math.max(local.length, remote.length); i++) {
            String l = i < local.length ? local[i] : "0";
            String r = i < remote.length ? remote[i] : "0";
            // Equal-length parts compare lexically, which matches numeric order for digit-only
            // parts. Example: local "1.9.2" against remote "1.10": the second part compares "9"
            // with "10", length 1 minus 2 is negative, so the result is true.
            int c = l.length() != r.length() ? l.length() - r.length() : l.compareTo(r);
            if (c != 0) {
                return c < 0;
            }
        }
        return false;
    }

    /**
     * To show a dialog for update app. If has new version.
     */
    private void showUpdateDialog(final Login login, String localVersion, String lastVersion) {
        updateAppDialog.setTitle(getResources().getString(R.string.dialog_title));
        // The message embeds both version names so the user sees the current and offered versions.
        updateAppDialog.setMessage("当前版本:V" + localVersion + ",发现新版本:V" + lastVersion + ".\n" + "是否更新?");
        updateAppDialog.setListener(new ErrorDialog.ErrorDialogListener() {
            @Override
            public void onPositiveClick() {
                // The apk is written to the public Downloads directory, so the download needs
                // write permission for external storage. Without it, permission is requested and
                // the dialog stays open, so the user taps again once it is granted.
                if (ContextCompat.checkSelfPermission(LaunchActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    dismissUpdateDialog();
                    downloadApk(login.getDownloadUrl());
                } else {
                    /**
                     * Request permission .
                     */
                    StoragePermissionHelper.requestStoragePermission(LaunchActivity.this);
                }
            }

            @Override
            public void onNegativeClick() {
                // With a forced update, declining closes the launch screen without going further.
                // Otherwise the skin check and normal navigation continue.
                if (login.isForceUpdate()) {
                    /**
                     * Finish activity .
                     */
                    dismissUpdateDialog();
                    finish();
                } else {
                    /**
                     * Check for a new skin .
                     */
                    dismissUpdateDialog();
                    checkSkinUpdate(login.getSkin());
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        updateAppDialog.show(ft, "mUpdateAppDialog");
    }

    /**
     * Dismiss updateAppDialog .
     */
    private void dismissUpdateDialog() {
        updateAppDialog.dismiss();
    }

    /**
     * Download new apk and show download progress.
     *
     * @param url The download url.
     */
    private void downloadApk(String url) {
        /**
         * Initialise .
         */
        progressDialog.setTitle("正在下载新程序");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar runs from 0 to 100, matching the percentage publishProgress computes. It cannot
        // be cancelled, so it stays until the download succeeds or fails.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        /**
         * Show progress dialog .
         */
        progressDialog.show();

        // publishProgress is passed to this client as its progress callback.
        new ApiClient(getStoragePath(), this::publishProgress)
                .getService().download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        // The body is read and written to disk here, in onNext, which runs on the
                        // main thread because of observeOn. The activity finishes whether the apk
                        // is installed or rejected.
                        progressDialog.dismiss();
                        File file = saveApkToDownloads(url, body.byteStream());
                        // Only an archive for this package, carrying the same signing
                        // certificates, goes to the installer. Anything else is deleted and a
                        // failure toast is shown.
                        if (isSignedLikeThisApp(file)) {
                            installApk(file);
                        } else {
                            file.delete();
                            Toast.makeText(LaunchActivity.this, "下载失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed apk download ends the launch with a toast. Unlike the skin
                        // path, it does not fall back to navigation.
                        progressDialog.dismiss();
                        Toast.makeText(LaunchActivity.this, "下载失败",
                                Toast.LENGTH_SHORT).show();
                        finish();
                        Logger.d(e.toString());
                    }
                });
    }

    /**
     * Publish download progress to main UI thread.
     */
    void publishProgress(final long current, final long total, final boolean done) {
        // The percentage is computed in float on the calling thread, then delivered on the main
        // thread to move the bar. Example: 3 MB of 12 MB gives 100 * 3 / 12 = 25.0, cast to 25.
        rx.Observable.just(Integer.valueOf((int) (100.0F * current / total))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(Integer::intValue).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.d(e.toString());
            }
        });
    }

    /**
     * Save apk file.
     */
    private File saveApkToDownloads(String url, InputStream inputStream) {
        // The apk goes into a BossApp folder under the public Downloads directory, which is
        // created on first use.
        File appDir = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DOWNLOADS) + File.separator + "BossApp");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name is the URL tail from the last separator, with the slash kept. For a URL ending
        // in /app/boss.apk it is "/boss.apk", which File joins under appDir as appDir/boss.apk.
        String fileName = url.subSequence(url.lastIndexOf(File.separator),
                url.length()).toString();
        File saveFile = new File(appDir, fileName);
        // Try-with-resources closes both the response stream and the file, on success or failure.
        // The copy uses a 1 KB buffer until read returns -1. An IOException is only printed, and
        // the same File is still returned for the signature check to judge.
        try (InputStream in = inputStream; FileOutputStream fos = new FileOutputStream(saveFile)) {
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = in.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveFile;
    }

    /**
     * Check that the apk file is this app and is signed with the same certificates.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager manager = getPackageManager();
        // getPackageArchiveInfo parses the downloaded file. A null result, no signatures or a
        // different package name each reject it before any certificate comparison.
        PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] installed = manager.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // Certificates are compared as sets, so order does not matter and duplicates collapse.
            // Example: installed {A} against archive {A, B} gives unequal sets, so the result is
            // false.
            return installed != null
                    && new HashSet<>(Arrays.asList(installed))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Install new apk.
     */
    private void installApk(File file) {
        // A file Uri with the package-archive MIME type hands the apk to whichever activity
        // handles package installs.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Download skin if a newer valid version exists.
     */
    private void checkSkinUpdate(final Skin skin) {
        // No skin in the reply means nothing to download.
        if (skin == null) {
            navigateAfterSplash();
        } else {
            Skin savedSkin = AccountUtil.getSkin(this);
            if (savedSkin == null) {
                // With no saved skin, the offered skin is downloaded without the version or date
                // check.
                downloadSkin(skin);
            } else {
                int version = skin.getVersionCode();
                String systemDate = skin.getSystemDate();
                String endDate = skin.getEndDate();
                // A download needs a strictly higher versionCode than the saved skin, and the
                // DateUtils check of the server's system date against the end date must pass.
                // Example: with saved 3, an offered 4 that passes the check is downloaded, while
                // an offered 3 goes straight to navigation.
                if (version > savedSkin.getVersionCode()
                        && DateUtils.isNotAfter(systemDate, endDate)) {
                    downloadSkin(skin);
                } else {
                    navigateAfterSplash();
                }
            }
        }
    }

    /**
     * Download skin zip file.
     *
     * @param skin skin info.
     */
    private void downloadSkin(final Skin skin) {
        // No progress callback is given, so the skin download shows no bar. An error falls back to
        // ordinary navigation with the old skin.
        new ApiClient(getStoragePath(), null)
                .getService().download(skin.getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        showSkinAndNavigate(skin, body);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        navigateAfterSplash();
                        Logger.d(e.toString());
                    }
                });
    }

    /**
     * Play the launch animation, then auto login or open login UI.
     */
    private void navigateAfterSplash() {
        // Navigation waits for the animation's end; cancel and repeat are not handled.
        launchView.animateProgress(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A stored auto-login user gets a fresh login request first. Everyone else goes to
                // the login screen.
                if (isAutoLogin()) {
                    autoLogin();
                } else {
                    gotoLogin();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Play the launch animation while saving and unzipping the new skin, then open main or login UI.
     *
     * @param skin skin info
     * @param responseBody downloaded skin zip
     */
    private void showSkinAndNavigate(final Skin skin, final ResponseBody responseBody) {
        launchView.animateProgress(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // This step runs on the main thread as the animation begins. The skin record is
                // saved only after its zip is written and unzipped, so a failed skin is downloaded
                // again at the next launch.
                File skinFilePath = saveSkinFile(skin, responseBody.byteStream());
                if (unzipSkin(skinFilePath)) {
                    applySkin(skin);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Here an auto-login user goes straight to the main screen, without the login
                // request that autoLogin sends.
                if (isAutoLogin()) {
                    gotoMain();
                } else {
                    gotoLogin();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Apply new skin.
     */
    private void applySkin(final Skin skin) {
        // The saved record becomes savedSkin in checkSkinUpdate at the next launch, where its
        // versionCode is the baseline.
        AccountUtil.saveSkin(LaunchActivity.this, skin);
    }

    /**
     * Save skin file.
     *
     * @param skin        skin info
     * @param inputStream the downloaded file stream.
     * @return the saved zip file, or null if it could not be written.
     */
    private File saveSkinFile(Skin skin, InputStream inputStream) {
        // Skin files live in a TCSLBoss folder under the app's private files directory.
        File appDir = new File(LaunchActivity.this.getFilesDir().getAbsolutePath()
                + File.separator + "TCSLBoss");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Named from the URL tail in the same way as the apk, so the leading separator is kept and
        // joined under appDir.
        String fileName = skin.getUrl().subSequence(skin.getUrl().lastIndexOf(File.separator),
                skin.getUrl().length()).toString();
        File saveFile = new File(appDir, fileName);
        try (InputStream in = inputStream; FileOutputStream fos = new FileOutputStream(saveFile)) {
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = in.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
        } catch (IOException e) {
            // Returning null makes unzipSkin report failure, so applySkin is skipped and the skin
            // record is not saved.
            e.printStackTrace();
            return null;
        }
        return saveFile;
    }

    /**
     * Unzip skin zip file into its parent directory.
     *
     * @param skinFilePath the skin zip file, null if it could not be saved.
     * @return true if the skin was unzipped.
     */
    private boolean unzipSkin(File skinFilePath) {
        // The zip is extracted next to itself, in the same TCSLBoss directory under the private
        // files directory.
        if (skinFilePath != null) {
            try {
                // An IOException returns false, so the caller does not record the skin.
                ZipUtils.unzip(skinFilePath, skinFilePath.getParent());
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @return true if need to auto login account automatically.
     */
    private boolean isAutoLogin() {
        UserInfo user = AccountUtil.getUserInfo(LaunchActivity.this);
        // No stored user counts as no auto-login.
        return user != null && user.isAutoLogin();
    }

    /**
     * Auto login.
     */
    private void autoLogin() {
        UserInfo user = AccountUtil.getUserInfo(LaunchActivity.this);
        // The user is read again rather than passed in. A missing user goes to the login screen.
        if (user == null) {
            gotoLogin();
        } else {
            LoginRequest loginRequest = new LoginRequest();
            // The stored account and password are sent. Any reply leads to the main screen
            // regardless of its content, and any error sends the user to the login screen.
            loginRequest.setAccount(user.getAccount());
            loginRequest.setPassword(user.getPassword());
            GlztClient.getInstance(getStoragePath())
                    .getService().login(GsonUtils.toJson(loginRequest))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Login>() {
                        @Override
                        public void onNext(Login login) {
                            gotoMain();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            gotoLogin();
                            Logger.d(e.toString());
                        }
                    });
        }
    }

    /**
     * Go to main UI.
     */
    private void gotoMain() {
        Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
        // finish removes the launch screen from the back stack, so Back does not return to it.
        startActivity(intent);
        finish();
    }

    /**
     * Go to login UI.
     */
    private void gotoLogin() {
        Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
        // As in gotoMain, the launch screen is finished after the login screen is started.
        startActivity(intent);
        finish();
    }
}
