/*
 * Runs the launch screen: it binds the splash and offline views, records whether the device is a
 * TV, then picks an API host and loads its app file before moving on to the main or TV screen or
 * an update dialog. fetchRemoteConfig either reuses the cached host through fetchAppFile or, when
 * a refresh is due, loads XML defaults and starts a remote config fetch whose result is delivered
 * on the main thread. handleRetry escalates through retryCount, from a forced config refresh to
 * repeat attempts, then the fallback host, and finally the offline view. checkForUpdate needs
 * appSettings to be set first and does nothing without it.
 */
package com.dordetec.live.activities;

import android.Manifest;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.dordetec.live.app.ProApplication;
import com.dordetec.live.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.ActivateContinuation;
import unnamed.AppComponents;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.CommonUtils;
import unnamed.CompletionListener;
import unnamed.ConfigContainer;
import unnamed.ConfigContainerBuilder;
import unnamed.ConfigSettings;
import unnamed.ConfigTask;
import unnamed.DelayedAction;
import unnamed.DirectExecutor;
import unnamed.EdgeToEdgeSetup;
import unnamed.FetchContinuation;
import unnamed.FetchHandler;
import unnamed.MainExecutors;
import unnamed.ModelProvider;
import unnamed.PermissionChecker;
import unnamed.Prefs;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigProvider;
import unnamed.RemoteConfigTask;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.ScreenSetup;
import unnamed.SharedCallback;
import unnamed.SplashAnimationListener;
import unnamed.SplashBinding;
import unnamed.SplashCallback;
import unnamed.SplashClickListener;
import unnamed.StartupHooks;
import unnamed.TaskHelpers;
import unnamed.UpdateDialog;
import unnamed.UpdateDialogCallback;
import unnamed.UpdateViewModel;
import unnamed.ViewCompatHelper;
import unnamed.ViewGroupBinding;
import unnamed.ViewLookup;
import unnamed.WindowHelper;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the splash views; it is assigned in onCreate only after every required view is found,
     * and later methods use it without a null check.
     */
    public SplashBinding binding;
    public ViewGroupBinding offlineBinding;
    /**
     * Installed version code. It is part of the api_timer preference key and is compared with the
     * stored appVersion; it stays 0 if the package lookup fails.
     */
    public int versionCode;
    /**
     * When true, fetchRemoteConfig skips the cached host. handleRetry sets it on the first retry,
     * and nothing shown resets it.
     */
    public boolean forceRefresh;
    /**
     * True when any of the three TV checks in onViewsBound passes; it chooses TvActivity over
     * MainActivity and is passed inverted to the app file fetch.
     */
    public boolean isTv;
    /**
     * An update dialog that could not be shown yet; it is non-null only until a show call
     * succeeds.
     */
    public UpdateDialog pendingUpdateDialog;


    public String releaseNotes, telegramUrl;
    /**
     * Host used by the third and fourth retries in handleRetry.
     */
    public String fallbackHost;
    public ProApplication app;
    /**
     * Read by checkForUpdate; while it is null that method returns without navigating or showing
     * anything.
     */
    public AppSettings appSettings;

    /**
     * Counts handleRetry calls and chooses the escalation step; it is incremented after the branch
     * runs.
     */
    public int retryCount = 0;
    public boolean navigationStarted = false;
    /**
     * Set only while a retry is aimed at fallbackHost, and cleared at the start of each
     * handleRetry call.
     */
    public boolean usingFallbackHost = false;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Registered in a field initializer so the launcher exists before the activity starts, which
     * the activity result API requires; onViewsBound uses it to ask for the notification
     * permission.
     */
    public final ResultLauncher permissionLauncher = registerForActivityResult(
            new SharedCallback(20),
            new ResultContract(1)
    );

    /**
     * Runs the startup hook before super.onCreate, then inflates the splash layout and checks each
     * required view by ID, going into the offline container for its children. id and childId
     * always hold the last ID looked up, so a failed lookup reports that view through
     * TaskHelpers.fail. Only when every lookup succeeds are the bindings built, the content view
     * set and onViewsBound run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        StartupHooks.beforeCreate();

        super.onCreate(savedInstanceState);


        EdgeToEdgeSetup.enable(this);


        // Inflated without a parent; the root later becomes the content view and must be a
        // LinearLayout for the cast below.
        View root = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        int id = R.id.app_version_txt;
        TextView versionText = (TextView) ViewLookup.findChildViewById(root, id);
        if (versionText != null) {
            id = R.id.icon;
            if (ViewLookup.findChildViewById(root, id) != null) {
                id = R.id.iconCard;
                MaterialCardView iconCard = (MaterialCardView) ViewLookup.findChildViewById(root, id);
                if (iconCard != null) {
                    id = R.id.offlineBinding;
                    View offlineRoot = ViewLookup.findChildViewById(root, id);
                    if (offlineRoot != null) {
                        int childId = R.id.clearDataButton;
                        LinearLayout clearDataButton = (LinearLayout) ViewLookup.findChildViewById(offlineRoot, childId);
                        if (clearDataButton != null) {
                            childId = R.id.offlineIllustration;
                            if (ViewLookup.findChildViewById(offlineRoot, childId) != null) {
                                childId = R.id.offlineMessage;
                                if (ViewLookup.findChildViewById(offlineRoot, childId) != null) {
                                    childId = R.id.offlineTitle;
                                    if (ViewLookup.findChildViewById(offlineRoot, childId) != null) {
                                        childId = R.id.quickTipsContainer;
                                        if (ViewLookup.findChildViewById(offlineRoot, childId) != null) {
                                            childId = R.id.retryButton;
                                            LinearLayout retryButton = (LinearLayout) ViewLookup.findChildViewById(offlineRoot, childId);
                                            if (retryButton != null) {
                                                childId = R.id.telegramButton;
                                                LinearLayout telegramButton = (LinearLayout) ViewLookup.findChildViewById(offlineRoot, childId);
                                                if (telegramButton != null) {
                                                    // The offline container is cast to NestedScrollView,
                                                    // so a layout that uses another type would throw
                                                    // here instead of failing the lookup.
                                                    ViewGroupBinding offlineViews = new ViewGroupBinding((NestedScrollView) offlineRoot,
                                                            clearDataButton, retryButton, telegramButton, 13);
                                                    id = R.id.splash_anim_view;
                                                    LottieAnimationView animationView = (LottieAnimationView) ViewLookup.findChildViewById(root, id);
                                                    if (animationView != null) {
                                                        id = R.id.splash_blob_bottom;
                                                        View blobBottom = ViewLookup.findChildViewById(root, id);
                                                        if (blobBottom != null) {
                                                            id = R.id.splash_blob_top;
                                                            View blobTop = ViewLookup.findChildViewById(root, id);
                                                            if (blobTop != null) {
                                                                id = R.id.splash_tagline;
                                                                if (ViewLookup.findChildViewById(root, id) != null) {
                                                                    id = R.id.splash_title;
                                                                    if (ViewLookup.findChildViewById(root, id) != null) {
                                                                        LinearLayout rootLayout = (LinearLayout) root;
                                                                        binding = new SplashBinding(rootLayout, versionText, iconCard,
                                                                                offlineViews, animationView, blobBottom, blobTop);
                                                                        offlineBinding = offlineViews;
                                                                        setContentView(rootLayout);
                                                                        onViewsBound();
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Reached when one of the views from the animation
                                                    // view onward is missing; id names it.
                                                    TaskHelpers.fail("Missing required view with ID: "
                                                            .concat(root.getResources().getResourceName(id)));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when a child of the offline container is missing; childId names
                        // it.
                        TaskHelpers.fail("Missing required view with ID: "
                                .concat(offlineRoot.getResources().getResourceName(childId)));
                        return;
                    }
                }
            }
        }
        // Reached when the version text, icon, icon card or offline container is missing.
        TaskHelpers.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Finishes setup once the bindings exist: it applies window insets, detects a TV, shows the
     * version, resets counters, asks for permission, wires the listeners and finally starts the
     * host lookup. The fetch comes last so that isTv and versionCode are set before
     * fetchRemoteConfig and fetchAppFile read them.
     */
    private void onViewsBound() {
        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.root, new SharedCallback(19));

        WindowHelper.configure(this);


        app = (ProApplication) getApplication();
        telegramUrl = app.getSettings().preferences.getString("telegramUrl", "https://t.me/example_channel");
        // Any one check is enough: the leanback feature, the named TV feature, or the current UI
        // mode reporting television.
        isTv = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                getPackageManager().hasSystemFeature("com.google.android.tv") ||
                ((UiModeManager) getSystemService(UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        // Saved under is_tv so code outside this activity can read the result.
        Prefs.getPreferences(this).edit().putBoolean("is_tv", isTv).apply();


        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The long version code is narrowed to int by the cast, so only its low 32 bits
                // are kept.
                versionCode = (int) packageInfo.getLongVersionCode();
            } else {
                //noinspection deprecation
                versionCode = packageInfo.versionCode;
            }
            String versionName = "Version " + packageInfo.versionName;
            binding.versionText.setText(versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Both counters go back to 0 on every launch.
        Prefs.editor(this).putInt("event_ad_called", 0).apply();
        Prefs.editor(this).putInt("channel_ad_called", 0).apply();


        // On Android 13 and later the request runs only when the permission is missing and no
        // rationale is due, so a user who has already declined is not asked again here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }


        binding.animationView.addAnimatorListener(new SplashAnimationListener(this));

        // All three buttons share one listener class, and the integer selects the action: 0 for
        // retry, 1 for clear data, 2 for the channel button.
        offlineBinding.retryButton.setOnClickListener(new SplashClickListener(this, 0));

        offlineBinding.clearDataButton.setOnClickListener(new SplashClickListener(this, 1));

        offlineBinding.telegramButton.setOnClickListener(new SplashClickListener(this, 2));
        ScreenSetup.apply(this);
        fetchRemoteConfig();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenSetup.apply(this);
        // The update dialog is deferred here when state was already saved in checkForUpdate. A
        // failed show leaves pendingUpdateDialog set, so the next resume tries again.
        if (pendingUpdateDialog != null && !pendingUpdateDialog.isAdded()) {
            try {
                pendingUpdateDialog.show(getSupportFragmentManager(), pendingUpdateDialog.dialogTag);
                pendingUpdateDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the URL by appending app.txt directly to host, so the host must end with a slash; for
     * example "h/" gives "h/app.txt". With no active network it posts a delayed action after 500
     * ms instead of fetching.
     */
    public final void fetchAppFile(final String host) {
        if (!isNetworkAvailable()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedAction(8, this), 500);
            return;
        }
        final String url = host + "app.txt";
        CommonUtils.fetch(url, null, new SplashCallback(16, this, host), !isTv);
    }

    /**
     * Chooses between a fresh remote config fetch and the cached API host. It has the same 500 ms
     * delayed action as fetchAppFile when offline. executor runs continuations on the calling
     * thread.
     */
    public final void fetchRemoteConfig() {
        final Executor executor = DirectExecutor.INSTANCE;
        if (!isNetworkAvailable()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedAction(8, this), 500);
            return;
        }
        String apiHost = Prefs.getApiHost(this);
        SharedPreferences sharedPreferences = getSharedPreferences("DataPreferences", Context.MODE_PRIVATE);
        // A stored value of 0 means the timer was never set, which disables the age check. The key
        // includes versionCode, so a new install version starts without a timer. Six hours is 6 ×
        // 60 × 60 × 1000 = 21,600,000 ms.
        long timer = sharedPreferences.getLong("api_timer" + versionCode, 0);

        // Keep the cached host unless a refresh is forced, the host is marked as failing, or the fallback timer is older than six hours
        if (forceRefresh || "https://error_pro.com".equals(apiHost) || (timer > 0 && (System.currentTimeMillis() - timer) >= 6 * 60 * 60 * 1000L)) {
            final RemoteConfig remoteConfig = AppComponents.getInstance().get(RemoteConfigProvider.class).getDefault();
            // Settings with a zero minimum fetch interval are copied into a second object and
            // handed to a task on the config's own executor.
            ConfigSettings settingsBuilder = new ConfigSettings(0);
            settingsBuilder.minimumFetchInterval = 0L;
            ConfigSettings settings = new ConfigSettings(0);
            settings.minimumFetchInterval = settingsBuilder.minimumFetchInterval;
            CommonUtils.call(remoteConfig.executor, new RemoteConfigTask(2, remoteConfig, settings));
            Map<String, Object> defaults = new HashMap<>();
            Context context = remoteConfig.context;
            String currentTag = null;
            String tempKey = null;
            String tempValue = null;
            HashMap<String, String> tempInAppDefaultsMap = new HashMap<>();
            // If resources are missing or parsing fails, the error is logged and only the entries
            // committed so far go into the defaults.
            try {
                Resources resources = context.getResources();
                if (resources == null) {
                    Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
                } else {
                    XmlResourceParser xmlResourceParser = resources.getXml(R.xml.remote_config_defaults);
                    // A small state machine. currentTag holds the most recent start tag, and text is
                    // credited to it. Closing an entry commits the key and value and clears them,
                    // so a missing value never carries into the next entry. A repeated key keeps
                    // the later value.
                    for (int eventType = xmlResourceParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlResourceParser.next()) {
                        boolean isStartTag = eventType == XmlPullParser.START_TAG;
                        boolean isEndTag = eventType == XmlPullParser.END_TAG;
                        boolean isText = eventType == XmlPullParser.TEXT;
                        if (isStartTag) {
                            currentTag = xmlResourceParser.getName();
                        } else if (isEndTag) {
                            if (xmlResourceParser.getName().equals("entry")) {
                                if (tempKey == null || tempValue == null) {
                                    Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                                } else {
                                    tempInAppDefaultsMap.put(tempKey, tempValue);
                                }
                                tempKey = null;
                                tempValue = null;
                            }
                            // Every end tag clears currentTag, so text between tags after a close is
                            // ignored.
                            currentTag = null;
                        } else if (isText && currentTag != null) {
                            switch (currentTag) {
                                case "key":
                                    tempKey = xmlResourceParser.getText();
                                    break;
                                case "value":
                                    tempValue = xmlResourceParser.getText();
                                    break;
                                default:
                                    Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                                    break;
                            }
                        }
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
            }
            for (String str : tempInAppDefaultsMap.keySet()) {
                defaults.put(str, tempInAppDefaultsMap.get(str));
            }
            // The parsed defaults are wrapped as a JSON object and written to the defaults cache;
            // a JSON failure is logged and the fetch still goes ahead.
            try {
                ConfigContainerBuilder defaultsBuilder = ConfigContainer.newBuilder();
                defaultsBuilder.configs = new JSONObject(defaults);
                ConfigContainer defaultsContainer = defaultsBuilder.build();
                remoteConfig.defaultsCache.put(defaultsContainer).continueWith(executor, new TaskHelpers(0));
            } catch (JSONException jSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", jSONException);
                CommonUtils.forResult(null);
            }

            FetchHandler fetchHandler = remoteConfig.fetchHandler;
            // The interval comes from stored metadata; without a stored value it falls back to
            // 43200 seconds, which is 12 hours.
            long minimumFetchInterval = fetchHandler.metadata.preferences.getLong("minimum_fetch_interval_in_seconds", 43200L);
            // Copied into a new map, so adding the fetch type header leaves the handler's
            // customHeaders unchanged.
            HashMap<String, String> headers = new HashMap<>(fetchHandler.customHeaders);
            headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
            // Chain order: read the cached fetched config, run the fetch on the handler's executor
            // with the interval and headers, pass through a helper on the direct executor, then
            // activate on the config's executor.
            ConfigTask fetchTask = fetchHandler.fetchedCache.get()
                    .continueWithTask(fetchHandler.executor, new FetchContinuation(fetchHandler, minimumFetchInterval, headers))
                    .continueWith(executor, new TaskHelpers(1))
                    .continueWith(remoteConfig.executor, new ActivateContinuation(remoteConfig));
            // The result handler runs on the main thread through MainExecutors.MAIN_THREAD. It is
            // queued before notifyIfComplete is called, so a task that has already finished is
            // checked with the listener in place.
            SplashCallback onFetched = new SplashCallback(15, this, remoteConfig);
            CompletionListener completionListener = new CompletionListener(MainExecutors.MAIN_THREAD, onFetched);
            fetchTask.listenerQueue.add(completionListener);
            fetchTask.notifyIfComplete();
        } else {
            // Cached host path: no config fetch, just the app file from the stored host.
            fetchAppFile(apiHost);
        }
    }


    /**
     * Up to Android 9 it requires the active network to report connected. Later versions only
     * check that an active network exists, not that it reaches the internet.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            @SuppressWarnings("deprecation") final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } else {
            return connectivityManager.getActiveNetwork() != null;
        }
    }

    /**
     * Stores the failing-host marker first, so any later fetchRemoteConfig call takes the refresh
     * path. Trace by retryCount: 0 forces a config refresh; 1 refetches currentHost; 2 and 3 use
     * fallbackHost and stamp the timer; 4 or more shows the offline view. The count still grows
     * after the offline view is shown.
     */
    public final void handleRetry(String currentHost) {
        Prefs.getPreferences(this).edit().putString("latest_api_host", "https://error_pro.com").apply();
        usingFallbackHost = false;
        if (retryCount == 0) {
            forceRefresh = true;
            fetchRemoteConfig();
        } else if (retryCount < 2) {
            fetchAppFile(currentHost);
        } else if (retryCount < 4) {
            usingFallbackHost = true;
            fetchAppFile(fallbackHost);
            // Records when the fallback was used; fetchRemoteConfig uses this timestamp for its
            // six-hour age check.
            long currentTime = System.currentTimeMillis();
            Prefs.getPreferences(SplashActivity.this).edit().putLong("api_timer" + versionCode, currentTime).apply();
        } else {
            showOfflineView();
        }
        retryCount++;
    }

    /**
     * Shows the offline panel in place of the icon card. The splash views stay as they are.
     */
    public final void showOfflineView() {
        offlineBinding.root.setVisibility(View.VISIBLE);
        binding.iconCard.setVisibility(View.GONE);
    }

    /**
     * A stored appVersion at or below versionCode opens the TV or main screen and finishes this
     * activity. A missing value counts as 1, which never triggers an update once versionCode is at
     * least 1. For example, a stored 12 against an installed 10 fills the view model and builds an
     * update dialog.
     */
    public final void checkForUpdate() {
        final AppSettings settings = appSettings;
        if (settings != null) {
            if (settings.preferences.getInt("appVersion", 1) <= versionCode) {
                startActivity(new Intent(this, isTv ? TvActivity.class : MainActivity.class));
                finish();
                return;
            }
            // The view model is obtained for this activity and filled before the dialog is
            // created.
            UpdateViewModel viewModel = new ModelProvider(this).get(UpdateViewModel.class);
            viewModel.currentVersion = versionCode;
            viewModel.releaseNotes = releaseNotes;

            final SharedPreferences sp = settings.preferences;
            // Each URL falls back to the same channel address when its setting is absent.
            viewModel.downloadUrl = sp.getString("downloadUrl", "https://t.me/example_channel");
            viewModel.webUrl = sp.getString("webUrl", "https://t.me/example_channel");
            viewModel.telegramUrl = sp.getString("telegramUrl", "https://t.me/example_channel");

            viewModel.callback = new UpdateDialogCallback(this);


            pendingUpdateDialog = new UpdateDialog();

            // A dialog cannot be shown after state is saved. It then stays in pendingUpdateDialog for
            // onResume.
            if (!isFinishing() && !getSupportFragmentManager().isStateSaved() && !pendingUpdateDialog.isAdded()) {
                // Shown right away and cleared; if the show is skipped, the dialog stays pending
                // for onResume.
                pendingUpdateDialog.show(getSupportFragmentManager(), pendingUpdateDialog.dialogTag);
                pendingUpdateDialog = null;
            }
        }
    }
}
