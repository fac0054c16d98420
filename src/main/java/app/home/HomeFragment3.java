/*
 * Shows a home screen made of service tiles, member balances, a scrolling message and a banner
 * pager that slides on its own. newInstance stores a home type and a member id as arguments.
 * onCreate reads them and works out a screen width, and onViewCreated loads the tile icons, routes
 * each tile to a MenuNavigator code, and observes the shared session, menu-code and auto-scroll
 * LiveData. A menu filter string from the session hides the tiles whose code ApiClient.matchesCode
 * finds in it, both in the observer and again in onResume. Banners come from a background
 * BannerRequest and are parsed on the UI thread into an adapter and dot indicators, while a
 * main-looper handler moves the pager on after a fixed delay. The autoSlideEnabled flag, set by
 * the lifecycle callbacks and the auto-scroll observer, pauses or resumes that stepping.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinActivity;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.AsyncRunner;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.library.ServiceTile;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.CryptoHelper;

import databinding.HomeBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment3 extends Fragment implements View.OnClickListener {
    int currentPage = 0;
    /**
     * Pixel width set once in onCreate, halved on devices that hasHighMemory rejects;
     * halfScreenWidth is half of the stored value.
     */
    int screenWidth, halfScreenWidth;
    String titleText="",subtitleText="",infoText="";
    private MainViewModel homeViewModel;
    private HomeBinding binding;
    HashMap extraParams = new HashMap();
    boolean autoSlideEnabled = false, loading = false;
    /**
     * balanceText, commissionText and pointsText are bound in onViewCreated, but messageView is
     * assigned only when the session observer runs with a non-empty member id.
     */
    private TextView messageView,balanceText,commissionText,pointsText;
    /**
     * Non-null only while a 3000 ms resume timer is pending after an auto-scroll value of false.
     */
    private Handler slideHandler;
    int homeType;
    /**
     * Main-looper handler that carries the banner slide loop; it is created in onViewCreated and
     * cleared in onDestroyView and onDestroy.
     */
    private Handler mainHandler;
    private SessionViewModel sessionViewModel;
    /**
     * Starts as a new AppSession and is replaced by each session the observer receives with a
     * non-empty member id; onResume redraws from whichever one it holds.
     */
    AppSession userData = new AppSession();
    String balanceLabelText="", commissionLabelText="", pointsLabelText="",memberId="";
    /**
     * Raw list of ServiceTile entries filled in onViewCreated; both filter loops cast each element
     * back to ServiceTile.
     */
    ArrayList menuItems;
    private String selectedMemberFilter;
    setting settings;
    /**
     * Arguments survive fragment re-creation, so onCreate reads home and idmem back from this
     * bundle rather than from fields.
     */
    public static HomeFragment3 newInstance(int home,String memberId) {
        HomeFragment3 fragment = new HomeFragment3();
        Bundle bundle = new Bundle();
        bundle.putInt("home", home);
        bundle.putString("idmem", memberId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // The binding is valid from here until onDestroyView sets it to null; homePart starts
        // hidden.
        binding = HomeBinding.inflate(inflater, container, false);
        binding.homePart.setVisibility(View.GONE);
        return binding.getRoot();
    }
    @Override
    public void onPause() {
        super.onPause();
        // This only stops page changes. The slide loop on mainHandler keeps rescheduling itself
        // until onDestroyView clears the handler.
        autoSlideEnabled = false;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // The slide loop of this view's pager ends with it; a new view loads and starts its own.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps page changes off while the fragment is stopped; onResume turns them back on.
        autoSlideEnabled = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Turning sliding on here also overrides a pause from the auto-scroll observer, whose
        // pending timer still fires later and posts true again.
        autoSlideEnabled = true;

        // Placeholders are swapped for the current session values. replace changes every
        // occurrence, so a template that holds [saldo] twice shows the balance in both places.
        if (!userData.getMessageTemplate().isEmpty()) {

            String updatedText = userData.getMessageTemplate()
                    .replace("[idmember]", userData.getMemberId())
                    .replace("[saldo]", userData.getBalance())
                    .replace("[komisi]", userData.getCommission())
                    .replace("[nama]", userData.getName())
                    .replace("[poin]", userData.getPoints());
            messageView.setText(updatedText);
            // A TextView set to marquee scrolls only while it is selected.
            messageView.setSelected(true);
            if (!userData.getMenuFilter().isEmpty()) {
                selectedMemberFilter = userData.getMenuFilter();
            }
        }
        // Balances are refreshed only once a member id is known, so an empty session leaves the
        // current text in place.
        if (!userData.getMemberId().isEmpty()) {
            balanceText.setText(userData.getBalance());
            commissionText.setText(userData.getCommission());
            pointsText.setText(userData.getPoints());
        }
        if (!userData.getMenuFilter().isEmpty()) {
            selectedMemberFilter = userData.getMenuFilter();  // Menyimpan userData.getMenuFilter() ke selectedMemberFilter
            // The filter is wrapped in bars, so 233077 becomes |233077|. Tiles for which
            // matchesCode returns true are hidden and all others are made visible again, so a
            // changed filter can also bring tiles back.
            for (int i = 0; i < menuItems.size(); i++) {
                ServiceTile item = (ServiceTile) menuItems.get(i);
                boolean match = ApiClient.matchesCode(
                        item.getCode(),
                        "|"+selectedMemberFilter+"|"
                );
                View view = item.getView();
                if (match) {view.setVisibility(View.GONE);} else {view.setVisibility(View.VISIBLE);}
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoSlideEnabled = false;
        // The banner slide loop is stopped here and in onDestroyView. It assumes onViewCreated has
        // already created mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        settings = new setting(getActivity());
        autoSlideEnabled = true;
        // Scoped to the activity, so the menu code and auto-scroll values are shared with the
        // activity and with the banner adapter that receives this model.
        homeViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // Must exist before any banner load finishes, since scheduleSlide posts onto it.
        mainHandler = new Handler(Looper.getMainLooper());
        // A single navigator serves every tile click and the menu-code observer below.
        MenuNavigator navigator = new MenuNavigator(getActivity(), userData);
        menuItems = new ArrayList<>();
        // Each tile repeats three steps: load its mipmap icon with Glide at a fixed override size,
        // send clicks through the navigator with the tile's code, and register a ServiceTile so
        // the menu filter can hide it. The first five icons are 500 by 200 and the rest are 144 by
        // 144.
        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_303570)
                .override(500, 200)
                .into(binding.iconMenu303570);
        LinearLayout layoutZ = binding.menu303570;
        layoutZ.setOnClickListener(v -> navigator.openMenuByCode("303570"));
        menuItems.add(new ServiceTile("303570","",layoutZ));

        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_294370)
                .override(500, 200)
                .into(binding.iconMenu294370);
        LinearLayout layoutA = binding.menu294370;
        layoutA.setOnClickListener(v -> navigator.openMenuByCode("294370"));
        menuItems.add(new ServiceTile("294370","",layoutA));

        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_304034)
                .override(500, 200)
                .into(binding.iconMenu304034);
        LinearLayout layoutG = binding.menu304034;
        layoutG.setOnClickListener(v -> navigator.openMenuByCode("304034"));
        menuItems.add(new ServiceTile("304034","",layoutG));

        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_294369)
                .override(500, 200)
                .into(binding.iconMenu294369);
        LinearLayout layoutH = binding.menu294369;
        layoutH.setOnClickListener(v -> navigator.openMenuByCode("294369"));
        menuItems.add(new ServiceTile("294369","",layoutH));

        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_294371)
                .override(500, 200)
                .into(binding.iconMenu294371);
        LinearLayout layoutI = binding.menu294371;
        layoutI.setOnClickListener(v -> navigator.openMenuByCode("294371"));
        menuItems.add(new ServiceTile("294371","",layoutI));

        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_233077)
                .override(144, 144)
                .into(binding.iconMenu233077);
        LinearLayout layoutJ = binding.menu233077;
        layoutJ.setOnClickListener(v -> navigator.openMenuByCode("233077"));
        menuItems.add(new ServiceTile("233077","",layoutJ));

        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_233081)
                .override(144, 144)
                .into(binding.iconMenu233081);
        LinearLayout layoutK = binding.menu233081;
        layoutK.setOnClickListener(v -> navigator.openMenuByCode("233081"));
        menuItems.add(new ServiceTile("233081","",layoutK));

        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_233084)
                .override(144, 144)
                .into(binding.iconMenu233084);
        LinearLayout layoutL = binding.menu233084;
        layoutL.setOnClickListener(v -> navigator.openMenuByCode("233084"));
        menuItems.add(new ServiceTile("233084","",layoutL));


        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_233085)
                .override(144, 144)
                .into(binding.iconMenu233085);
        LinearLayout layoutM = binding.menu233085;
        layoutM.setOnClickListener(v -> navigator.openMenuByCode("233085"));
        menuItems.add(new ServiceTile("233085","",layoutM));


        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_233086)
                .override(144, 144)
                .into(binding.iconMenu233086);
        LinearLayout layoutN = binding.menu233086;
        layoutN.setOnClickListener(v -> navigator.openMenuByCode("233086"));
        menuItems.add(new ServiceTile("233086","",layoutN));

        Glide.with(getActivity())
                .load(R.mipmap.ic_menu_233087)
                .override(144, 144)
                .into(binding.iconMenu233087);
        LinearLayout layoutB = binding.menu233087;
        layoutB.setOnClickListener(v -> navigator.openMenuByCode("233087"));
        menuItems.add(new ServiceTile("233087","",layoutB));

        // These views are bound before the session observer is registered, because it writes to
        // them.
        balanceText =  binding.balanceValue;
        commissionText =  binding.commissionValue;
        pointsText =  binding.pointsValue;
        // Runs for each session value while the view lifecycle is active; a session with an empty
        // member id is ignored entirely.
        sessionViewModel.getSession().observe(getViewLifecycleOwner(), user -> {
            if(!user.getMemberId().isEmpty()) {
                // Tiles are filtered again only when the incoming filter differs from the stored
                // one, so repeated sessions with the same filter skip the loop. The comparison
                // uses userData before it is replaced below.
                if(!userData.getMenuFilter().equals(user.getMenuFilter())) {
                    if(!menuItems.isEmpty()) {
                        for (int i = 0; i < menuItems.size(); i++) {
                            ServiceTile item = (ServiceTile) menuItems.get(i);
                            boolean match = ApiClient.matchesCode(
                                    item.getCode(),
                                    "|"+user.getMenuFilter()+"|"
                            );
                            View itemView = item.getView();
                            if (match) {itemView.setVisibility(View.GONE);} else {itemView.setVisibility(View.VISIBLE);}
                        }
                    }
                }
                // onResume later reads this stored session, and the next comparison above depends
                // on it holding the previous value.
                userData = user;
                selectedMemberFilter = user.getMenuFilter();
                balanceText.setText(user.getBalance());
                commissionText.setText(user.getCommission());
                pointsText.setText(user.getPoints());
                messageView = binding.runningText;
                if (!user.getMessageTemplate().isEmpty()) {
                    // Same substitution as in onResume, except that [poin] is replaced before
                    // [nama]; the order matters only if one value itself contains another
                    // placeholder.
                    String updatedText = user.getMessageTemplate()
                            .replace("[idmember]", user.getMemberId())
                            .replace("[saldo]", user.getBalance())
                            .replace("[komisi]", user.getCommission())
                            .replace("[poin]", user.getPoints())
                            .replace("[nama]", user.getName());
                    messageView.setText(updatedText);
                    messageView.setSelected(true);
                    if (!user.getMenuFilter().isEmpty()) {
                        selectedMemberFilter = user.getMenuFilter();
                    }
                }
            }
        });

        // Banners are requested only for a known member. The slide interval is 7000 ms, and 180 is
        // passed to the adapter as its cross-fade time.
        if(!memberId.isEmpty()) {
            loadBanners("398", binding.bannerPager, binding.bannerIndicator, 7000, 180);
        }
        // Each of the three buttons starts its activity with a plain intent and no extras.
        binding.exchangeCommissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(intent);
            }
        });
        binding.depositTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(intent);
            }
        });

        binding.exchangePointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(getActivity(), TukarPoinActivity.class);
                startActivity(intent);
            }
        });

        // A non-empty code is handled once. It is cleared before navigating, so a value delivered
        // again, for example to a re-created view, arrives as an empty string and is ignored, as
        // is null.
        homeViewModel.getMenuCode().observe(getViewLifecycleOwner(), code -> {
            if (code != null && !code.equals("")) {
                homeViewModel.setMenuCode("");
                navigator.openMenuByCode(code);
            }
        });
        // A false value stops auto-sliding and schedules resumeSliding after 3000 ms. resumeSliding
        // posts true, which turns sliding back on and drops the handler. The null check keeps at
        // most one pending timer.
        homeViewModel.getAutoScroll().observe(getViewLifecycleOwner(), slide -> {
            if (slide) {
                autoSlideEnabled = true;
                if (slideHandler != null) {
                    slideHandler.removeCallbacksAndMessages(null);
                    slideHandler = null;
                }
            } else {
                autoSlideEnabled = false;
                if (slideHandler == null) {
                    slideHandler = new Handler(Looper.getMainLooper());
                    slideHandler.postDelayed(() -> {
                        resumeSliding();
                    }, 3000);
                }
            }
        });
    }

    private void resumeSliding() {
        homeViewModel.setAutoScroll(true);
    }

    /**
     * The request runs through AsyncRunner, and kode becomes its bannerType; onBannersLoaded
     * receives the result and switches to the UI thread.
     */
    private void loadBanners(String kode, ViewPager slider,LinearLayout dotIndicator,int loopTime,int effect){
        new AsyncRunner().execute(new BannerRequest(kode),
                response -> onBannersLoaded(slider, effect, dotIndicator, loopTime, response));
    }

    /**
     * Callable that builds the banner request. It adds the registration id from the default
     * preferences and, when permitted, the serving GSM cell.
     */
    class BannerRequest implements Callable<JSONObject> {
        private String bannerType;

        public BannerRequest(String bannerType) {
            this.bannerType = bannerType;
        }

        @Override
        public JSONObject call() {
            ApiClient apiClient = new ApiClient();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // regId is null when the key was never stored, and it is passed on unchanged.
            String regId = prefs.getString("regID", null);

            // These defaults of 0 and empty strings are sent whenever a permission, a GSM phone
            // type, the operator or the cell location is missing.
            int lac=0, cid=0;
            String mcc="", mnc="";

            // getCellLocation needs fine location from Android 10 on, coarse before that.
            boolean hasLocPerm = ContextCompat.checkSelfPermission(getActivity(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            boolean hasPhoneState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;

            if (hasLocPerm && hasPhoneState) {
                TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // Only GSM phones are read, since the cast to GsmCellLocation below holds only for
                // them.
                if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String nwOperator = telManager.getNetworkOperator();
                    if (nwOperator != null && !nwOperator.isEmpty()) {
                        GsmCellLocation location = (GsmCellLocation) telManager.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            // The mask keeps the low 16 bits, so a value of -1 becomes 65535.
                            lac = (location.getLac() & 0xffff);
                            // The operator string is the mobile country code followed by the
                            // network code, so 310260 gives an mcc of 310 and an mnc of 260.
                            if (nwOperator.length() >= 3) {
                                mcc = nwOperator.substring(0, 3);
                                mnc = nwOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cidStr = Integer.toString(cid);
            String lacStr = Integer.toString(lac);

            // memberId comes from the fragment arguments, and the cell values are sent as decimal
            // strings.
            return apiClient.request(memberId, regId, "sldr2", "", "paralel", bannerType, "", cidStr, lacStr, mcc, mnc);
        }
    }

    private void onBannersLoaded(ViewPager slider,int effect,LinearLayout dotsIndicator,int loopTime, JSONObject hasil) {
        // A home that has left its activity drops the reply.
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(() -> showBannerResponse(hasil, slider, effect, dotsIndicator, loopTime));
    }

    /**
     * On API 30 and later the result is the window width minus the left and right system-bar
     * insets, so a 1080 pixel window with 48 pixel insets on each side gives 984. Older versions
     * return the display metrics width without that subtraction.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            android.graphics.Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            // Untuk Android API 29 ke bawah
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A device counts as high-memory only if it is not flagged low-RAM and its per-app memory
     * class is at least 128 MB; otherwise onCreate halves the stored screen width.
     */
    boolean hasHighMemory() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        Boolean isLowMemoryDevice = activityManager.isLowRamDevice();
        int memoryClass = activityManager.getMemoryClass();
        return !isLowMemoryDevice && memoryClass >= 128;
    }

    /**
     * Handles three reply shapes, checked in order. The first is a banner list, used when 0001 is
     * set and 0102 is null. The second is a dialog whose button opens the app's store page, used
     * when 0101, 0102 and 0103 are all set. The third is a dialog that restarts MainActivity when
     * 0001 is 04; it is reached only when 0103 is absent, because otherwise the second branch
     * takes the reply.
     */
    private void showBannerResponse(JSONObject hasil, ViewPager slider,int effect,LinearLayout dotsIndicator,int loopTime) {
        ApiClient apiClient = new ApiClient();

        CryptoHelper cryptoService = new CryptoHelper();
        try {
            // Banners are built only when "0101" passes isJson and the count in "1001" is
            // positive.
            if (hasil != null && !hasil.isNull("0001") && hasil.isNull("0102")) {
                // getString returns the array's JSON text here, which isJson checks before
                // getJSONArray reads the same key.
                String data = hasil.getString("0101");
                if (apiClient.isJson(data)) {
                    // A missing 1001 throws and is caught below, which leaves the pager unchanged.
                    int totalCount = hasil.getInt("1001");
                    if(totalCount>0) {
                        ArrayList<HashMap> bannerList = new ArrayList<>();
                        JSONArray bannerArray = hasil.getJSONArray("0101");
                        if (bannerArray.length() > 0) {
                            for (int i = 0; i < bannerArray.length(); i++) {
                                // Each entry needs gambar, jenis and linkweb. A missing key throws
                                // and drops the whole list, and linkweb is stored under the key
                                // link.
                                JSONObject objek = bannerArray.getJSONObject(i);
                                HashMap item = new HashMap();
                                String gambar = objek.getString("gambar");
                                String jenis = objek.getString("jenis");
                                String link = objek.getString("linkweb");
                                item.put("gambar", gambar);
                                item.put("jenis", jenis);
                                item.put("link", link);
                                bannerList.add(item);
                            }
                        }
                        if(slider != null) {
                            PagerBannerAdapter bannerAdapter = new PagerBannerAdapter(getActivity(), bannerList, effect, homeViewModel);
                            // Setting a new adapter replaces any earlier banner set, and the pager
                            // shows the first page.
                            slider.setAdapter(bannerAdapter);
                            slider.setCurrentItem(0);
                            if (dotsIndicator != null) {
                                // Dots are built for the first page and rebuilt on every page
                                // selection, so the selected dot follows both swipes and
                                // auto-slides.
                                buildIndicators(dotsIndicator, bannerAdapter.getCount(), 0, slider);
                                slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        buildIndicators(dotsIndicator, bannerAdapter.getCount(), position, slider);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });
                            }
                            // The slide loop starts only after a successful parse with a pager
                            // present.
                            scheduleSlide(loopTime, slider, bannerAdapter);
                        }
                    }
                }

            } else if(hasil != null && !hasil.isNull("0101") && !hasil.isNull("0102") && !hasil.isNull("0103")) {

                // Title, message and button label arrive encrypted and are decrypted before
                // display; a decrypt failure falls to the general handler below.
                String title = new String(cryptoService.decrypt(hasil.getString("0101"), ""));
                String content = new String(cryptoService.decrypt(hasil.getString("0102"), ""));
                String button = new String(cryptoService.decrypt(hasil.getString("0103"), ""));

                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(button, (dialog, which) -> {
                            dialog.cancel();
                            String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // The market scheme opens a store app, and if no activity handles
                                // it the https store page opens instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }).show();
            }
            else if (hasil != null && !hasil.isNull("0001") && !hasil.isNull("0101") && !hasil.isNull("0102")) {
                // Only status 04 shows this dialog; any other value is ignored.
                if(hasil.getString("0001").equals("04")) {
                    String info = new String(cryptoService.decrypt(hasil.getString("0101"), ""));
                    String informasi = new String(cryptoService.decrypt(hasil.getString("0102"), ""));

                    new AlertDialog.Builder(getActivity())
                            .setTitle(info)
                            .setMessage(informasi)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.cancel();
                                // Confirming starts MainActivity with logout set to true.
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("logout",true);
                                startActivity(intent);
                            }).show();
                }
            }
        } catch (JSONException e) {
            // Both handlers only print the trace, so a malformed reply leaves the screen as it
            // was.
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the layout, adds count dots of 25 by 25 pixels with 10 pixel margins, and marks the
     * dot at index as selected. index must be below count, so with count 4 and index 2 the third
     * dot gets the selected image. Tapping a dot moves the pager and redraws the dots with that
     * one selected.
     */
    final void buildIndicators(LinearLayout linearLayout, int count, int index, ViewPager slider) {
        ImageView[] dot = new ImageView[count];
        linearLayout.removeAllViews();
        for (int i = 0; i < dot.length; i++) {
            dot[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10, 10, 10, 10);
            dot[i].setLayoutParams(params);
            dot[i].setImageResource(R.drawable.ic_unselected);
            int finalI = i;
            dot[i].setOnClickListener(v -> {
                slider.setCurrentItem(finalI);
                buildIndicators(linearLayout, count, finalI, slider);
            });
            linearLayout.addView(dot[i]);
        }
        // With zero banners no dot is marked, so dot[index] is never read from an empty array.
        if (dot.length > 0) {
            dot[index].setImageResource(R.drawable.ic_selected);
        }
    }

    /**
     * Each call posts one delayed step, and advancePage calls back here, so each successful banner
     * parse keeps one pending step alive.
     */
    private void scheduleSlide(int loop, ViewPager slider, PagerBannerAdapter bannerAdapter) {
        mainHandler.postDelayed(() -> advancePage(slider, bannerAdapter, loop), loop);
    }

    /**
     * Wraps to the first page. With 3 pages, moving on from page 2 gives 3, which is at least 3,
     * so the pager returns to 0. It reschedules even while paused, so the loop keeps running until
     * onDestroyView.
     */
    private void advancePage(ViewPager slider, PagerBannerAdapter bannerAdapter, int loop) {
        if (autoSlideEnabled) {
            int nextPage = slider.getCurrentItem() + 1;
            slider.setCurrentItem(nextPage >= bannerAdapter.getCount() ? 0 : nextPage);
        }
        scheduleSlide(loop, slider, bannerAdapter);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance.
        homeType = getArguments().getInt("home");
        memberId = getArguments().getString("idmem");
        screenWidth = getScreenWidth(getActivity());
        // For example, a width of 1080 stays 1080 on a high-memory device and becomes 540
        // otherwise, which gives a halfScreenWidth of 540 or 270.
        screenWidth = hasHighMemory() ? screenWidth : (screenWidth / 2);
        halfScreenWidth = screenWidth / 2;
        // Created here, before onViewCreated registers its observer, and shared with the activity.
        sessionViewModel = new ViewModelProvider(requireActivity()).get(SessionViewModel.class);
    }
}
