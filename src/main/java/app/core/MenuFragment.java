/*
 * Menu screen fragment for download settings and app links. onActivityCreated binds every view,
 * registers this fragment as click and switch listener, shows the stored max-download choice and
 * notification setting, sizes a spacer and may request a native ad. onClick dispatches on the view
 * id to a dialog or an intent. Delete-all flows through shared state: onClick sets folderPath
 * before showing the confirmation, deleteRunnable later reads it, and handler reports back on its
 * thread.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.Setting_Activity;
import com.drasavik.player.allformatvideo.v_player.activity.MoreAppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MenuFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Download folder that deleteRunnable empties; it is only assigned when a delete view is
     * clicked, so the runnable depends on that click happening first.
     */
    public String folderPath;
    public LinearLayout deleteVideoLayout;
    public Button deleteFolderButton;
    /**
     * Shows the download folder path, or a count line when handler receives message 1.
     */
    public TextView statusText;
    public LinearLayout maxDownloadLayout;
    public TextView maxDownloadText;
    public TextView notiPopupText;
    public Switch notificationSwitch;
    public LinearLayout shareLayout;
    public LinearLayout rateLayout;
    public LinearLayout moreLayout;
    public LinearLayout suggestLayout;
    public LinearLayout helpLayout;
    public FrameLayout tempBigLayout;
    public FrameLayout adPlaceholder;
    public Space space;
    public CardView cardView;
    /**
     * Holds the loaded native ad; nothing in this class assigns it.
     */
    public UnifiedNativeAd unifiedNativeAd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onInitViews(Bundle bundle) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deleteVideoLayout = (LinearLayout) findView(R.id.del_video);
        deleteVideoLayout.setOnClickListener(this);
        deleteFolderButton = (Button) findView(R.id.btn_del_down_folder);
        deleteFolderButton.setOnClickListener(this);
        statusText = (TextView) findView(R.id.txt_video);
        maxDownloadLayout = (LinearLayout) findView(R.id.layout_max_download);
        maxDownloadLayout.setOnClickListener(this);
        maxDownloadText = (TextView) findView(R.id.text_max_download);
        // The stored index picks an entry of settings_max_download, so it must lie within that
        // array's bounds.
        maxDownloadText.setText(
                AppResources.resources.getStringArray(R.array.settings_max_download)[DownloadSettings.getMaxDownloadIndex()]);
        notiPopupText = (TextView) findView(R.id.text_noti_popup);
        // The popup text is hidden when the layout gives it no text, so an empty label takes no
        // space.
        notiPopupText.setVisibility(TextUtils.isEmpty(notiPopupText.getText()
                .toString()) ? View.GONE : View.VISIBLE);
        notificationSwitch = (Switch) findView(R.id.switch_use_notification);
        notificationSwitch.setChecked(DownloadSettings.isNotificationEnabled());
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // onCheckedChanged and rewrite the preference.
        notificationSwitch.setOnCheckedChangeListener(this);
        shareLayout = (LinearLayout) findView(R.id.layout_share);
        shareLayout.setOnClickListener(this);
        rateLayout = (LinearLayout) findView(R.id.layout_rate);
        rateLayout.setOnClickListener(this);
        moreLayout = (LinearLayout) findView(R.id.layout_more);
        moreLayout.setOnClickListener(this);
        suggestLayout = (LinearLayout) findView(R.id.layout_suggest);
        suggestLayout.setOnClickListener(this);
        helpLayout = (LinearLayout) findView(R.id.layout_help_video);
        helpLayout.setOnClickListener(this);
        // The cast requires the host activity to be Setting_Activity; any other host throws
        // ClassCastException here.
        Setting_Activity settingActivity = (Setting_Activity) getActivity();
        space = (Space) findView(R.id.space);
        android.view.ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        // The spacer is one fifth of the screen height; with a height of 1920 it becomes 384
        // pixels.
        layoutParams.height = AppConstants.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(layoutParams);
        tempBigLayout = (FrameLayout) findView(R.id.lytTempBig);
        NativeAdLayout nativeAdLayout = (NativeAdLayout) findView(R.id.native_ad_container);
        adPlaceholder = (FrameLayout) findView(R.id.fl_adplaceholder);
        cardView = (CardView) findView(R.id.view1);
        // The ad container is only made visible when ads may be shown; otherwise it keeps the
        // visibility set in the layout.
        if (AppConstants.canShowAds(getActivity())) {
            tempBigLayout.setVisibility(View.VISIBLE);
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getActivity(), AppConstants.nativeAdUnitId);
            // Native ad results go to NativeAdListenerFactory and load events to MenuAdListener,
            // both holding this fragment.
            builder.forUnifiedNativeAd(new NativeAdListenerFactory(this));
            StringUtils.loadAd(builder.withAdListener(new MenuAdListener(this)).build());
        }
        // The status line reads "/Download/" followed by the app name.
        statusText.setText(StringUtils.newBuilder("/Download/")
                .append(getActivity().getResources().getString(R.string.app_name)).toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and the button share one path, so both open the same confirmation.
            case R.id.del_video:
            case R.id.btn_del_down_folder:
                // The path is captured before confirming, so deletion later targets the folder
                // that was current at click time.
                folderPath = PathUtil.getDownloadPath(getActivity());
                // Looking up the tag first stops repeated taps from stacking a second confirmation
                // dialog.
                if (DialogHelper.findDialog(getFragmentManager(),
                        "MessageDialog") == null) {
                    ConfirmDialog messageDialog = ConfirmDialog.newInstance("MessageDialog");
                    messageDialog.setMessage(AppResources.getString(R.string.ru_del_video));
                    messageDialog.setNegativeText(AppResources.getString(R.string.str_cancel));
                    messageDialog.setPositiveText(AppResources.getString(R.string.str_delete));
                    // The confirmation listener receives this fragment, which gives it access to
                    // folderPath and deleteRunnable.
                    messageDialog.listener = new DeleteAllConfirmListener(this);
                    DialogHelper.showDialog(getFragmentManager(), messageDialog);
                }
                break;

            case R.id.layout_max_download:
                // The same tag check as for deletion prevents a duplicate settings dialog.
                if (DialogHelper.findDialog(getFragmentManager(), "SettingsDialog")
                        == null) {
                    ArrayList<String> options = new ArrayList<>();
                    options.addAll(Arrays.asList(AppResources.resources
                            .getStringArray(R.array.settings_max_download)));
                    String title = AppResources.getString(R.string.menu_max_downloads);
                    // The current choice is preselected, for example index 2 highlights the third
                    // entry of settings_max_download.
                    int selected = DownloadSettings.getMaxDownloadIndex();

                    SettingsDialog dialog = new SettingsDialog();
                    dialog.setDialogTag("SettingsDialog");
                    dialog.title = title;
                    dialog.items = options;
                    dialog.selectedIndex = selected;

                    dialog.listener = new DialogBase.DialogOkListener() {
                        @Override
                        public final void onOk(DialogBase sender, String option) {
                            // The chosen text is mapped back to its index; duplicate labels
                            // resolve to the first match, and an unknown label gives -1.
                            int pos = options.indexOf(option);
                            // Only a found option is saved; the label is still shown even when
                            // nothing was stored.
                            if (pos > -1) {
                                // commit writes synchronously, so the new limit is stored before
                                // the dialog callback returns.
                                DownloadSettings.prefs.edit().putInt("set_max_download", pos).commit();
                            }
                            maxDownloadText.setText(option);
                        }
                    };

                    DialogHelper.showDialog(getFragmentManager(), dialog);
                }
                break;

            case R.id.layout_share:
                // Any failure while building or launching the chooser is swallowed, so a tap
                // simply does nothing.
                try {
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareString = getResources().getString(
                            R.string.app_name);
                    sharingIntent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT, shareString);
                    // The body ends with this app's package name, so the shared link points to its
                    // own store listing.
                    String shareBody = "Best app for video player and player\n\n"
                            + "https://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName();
                    sharingIntent
                            .putExtra(android.content.Intent.EXTRA_TEXT,
                                    shareBody);
                    startActivity(Intent.createChooser(sharingIntent,
                            "Share using"));
                } catch (Exception ex) {

                }
                break;

            case R.id.layout_rate:
                Intent rateIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(StringUtils.newBuilder("market://details?id=")
                                .append(getActivity().getPackageName()).toString()));

                // FLAG_ACTIVITY_NEW_DOCUMENT is only added on API 21 and above; older versions get
                // the other two flags alone.
                if (Build.VERSION.SDK_INT >= 21) {
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(StringUtils.newBuilder("http://play.google.com/store/apps/details?id=")
                                    .append(getActivity().getPackageName()).toString())));
                }
                break;

            case R.id.layout_more:
                startActivity(new Intent(getActivity(), MoreAppActivity.class));
                break;

            case R.id.layout_help_video:
                // Launch failures are swallowed here as well, so the row stays inert if nothing
                // can handle the intent.
                try {
                    getActivity().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("")));
                } catch (Exception ex) {

                }
                break;

            case R.id.layout_suggest:
                try {
                    // The subject extra is set on a SENDTO intent, and any launch failure is
                    // ignored.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(""));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Suggest to "
                            + "HDV Downloader");
                    getActivity().startActivity(intent);
                } catch (Exception ex) {

                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the notification switch is handled; its new state is committed as
        // set_use_notification.
        switch (buttonView.getId()) {
            case R.id.switch_use_notification:
                DownloadSettings.prefs.edit().putBoolean("set_use_notification",
                        isChecked).commit();
                break;
        }
    }

    /**
     * Deletes every entry inside folderPath but keeps the folder itself. It sends message 0 only
     * when the folder could be listed, and any exception ends the run without a message.
     */
    public Runnable deleteRunnable = new Runnable() {
        public void run() {
            try {
                File folder = new File(folderPath);
                File[] listFile = folder.listFiles();
                if (listFile != null) {
                    int length = listFile.length;
                    int i = 0;
                    while (i < length) {
                        File file = listFile[i];
                        deleteRecursively(file);
                        i++;
                    }
                    // The completion notice goes through handler, so the toast appears on the
                    // handler's thread rather than the thread running this code.
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Removes a file, or a folder depth-first with its children before itself, because a folder
     * must be empty before File.delete can remove it.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            // A folder that cannot be listed is skipped, so the rest is still deleted.
            if (listFile != null) {
                int length = listFile.length;
                for (int i = 0; i < length; i++) {
                    deleteRecursively(listFile[i]);
                }
            }
        }
        // The result of delete is ignored, so entries that cannot be removed are left in place
        // without any report.
        file.delete();
    }

    /**
     * Created without a Looper argument, the handler binds to the Looper of the thread that
     * constructs this fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    try {
                        // A missing activity or any toast failure is caught, so a late message
                        // after detach does not crash.
                        DialogHelper.showToast(getActivity(), "Delete completed", true);
                        break;
                    } catch (Exception ex) {

                    }
                    break;
                case 1:
                    // Message 1 writes a "0 " count line and then reaches default, which returns;
                    // every other message is ignored.
                    statusText.setText((new StringBuilder()).append("0 ")
                            .append(getActivity().getResources().getString(R.string.delete_video2))
                            .toString());

                default:
                    return;
            }
        }
    };
}
