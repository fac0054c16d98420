/*
 * Shows a home screen of sixteen tappable service tiles plus the member's id, name and a templated
 * banner, and hides the tiles whose code matches the member's code. onCreate reads the arguments
 * and sizes the columns. onViewCreated loads each tile icon with Glide, wires each click to a
 * fixed menu code, records each tile in menuItems, then subscribes to two activity-scoped view
 * models. Session updates go through bindMember, which replaces the cached member, and onResume
 * re-renders from that cache. A menu-code value triggers navigation once and is then reset, and an
 * auto-scroll flag drives a 3-second refresh loop through scheduleRefresh and refreshBalance.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.ServiceTile;
import com.quasarix.otoreport.library.setting;

import databinding.HomeBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment implements View.OnClickListener {
    setting settings;
    /**
     * Raw list of ServiceTile entries, filled in onViewCreated in registration order; onResume and
     * bindMember cast each element back to ServiceTile, so nothing of another type may be added.
     */
    private ArrayList menuItems;
    private HomeBinding binding;
    /**
     * Width in pixels from getScreenWidth, halved in onCreate on devices that isHighEndDevice
     * rejects; columnWidth is always half of this value.
     */
    int screenWidth;
    int columnWidth;

    private MainViewModel viewModel;
    private SessionViewModel balanceViewModel;
    private Handler mainHandler;
    private Handler refreshHandler;
    /**
     * Member code last applied, taken from the session in bindMember and from the cached member in
     * onResume.
     */
    private String selectedCode;
    private TextView memberIdText, nameText, bannerText;
    int retryCount=0;
    private int homeIndex;
    HashMap cache = new HashMap();
    /**
     * Set true in onViewCreated, onResume and scheduleRefresh(true); cleared in onPause, onStop,
     * onDestroy and scheduleRefresh(false).
     */
    boolean resumed=false;
    boolean isBusy=false;
    /**
     * Starts as an empty session and is replaced by each session that bindMember accepts; onResume
     * renders from whatever is held here.
     */
    AppSession member = new AppSession();
    String emptyText1="";
    String emptyText2="";
    String emptyText3="";
    String emptyText4="";
    String emptyText5="";
    String emptyText6="";
    String memberId ="";

    /**
     * The keys "home" and "idmem" written here must match the keys read back in onCreate. Renaming only
     * one side leaves the field at its default.
     */
    public static HomeFragment newInstance(int index, String idmember) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", index);
        args.putString("idmem", idmember);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle set by newInstance; a fragment created without arguments gets null
        // from getArguments() here.
        homeIndex = getArguments().getInt("home");
        memberId = getArguments().getString("idmem");
        screenWidth=getScreenWidth(getActivity());
        // Example: a 1080 px wide screen on a device that isHighEndDevice rejects becomes 540,
        // giving columnWidth 270; on a qualifying device columnWidth is 540.
        if(!isHighEndDevice()){
            screenWidth=screenWidth/2;
        }
        columnWidth=screenWidth/2;

        // Scoped to the activity, so this fragment shares one SessionViewModel instance with the
        // other fragments of that activity.
        balanceViewModel = new ViewModelProvider(requireActivity()).get(SessionViewModel.class);
    }

    public static int getScreenWidth(Activity activity) {
        // From API 30 the width is the window bounds minus the left and right system-bar insets,
        // counted even while the bars are hidden; e.g. bounds of 2400 with a 130 px bar on one
        // side give 2270. Older releases return DisplayMetrics.widthPixels of the default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            android.graphics.Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                    android.view.WindowInsets.Type.systemBars()
            );
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = HomeBinding.inflate(inflater, container, false);
        // home3Part starts hidden, and nothing in this class makes it visible again.
        binding.home3Part.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed=false;
        // A null token removes every pending callback and message on the main-thread handler
        // created in onViewCreated.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment holds no views between onDestroyView and a later onCreateView;
        // binding must not be read in that gap.
        binding = null;
    }

    @Override
    public void onPause(){
        super.onPause();
        resumed=false;
    }
    @Override
    public void onResume(){
        super.onResume();
        resumed=true;
        // Re-renders from the cached member that bindMember last set; placeholders are replaced by
        // plain text substitution, e.g. "Saldo [saldo]" with balance "50.000" becomes "Saldo
        // 50.000".
        if (!member.getBanner().isEmpty()) {
            String banner = member.getBanner().replace("[idmember]", member.getMemberId())
                    .replace("[saldo]", member.getBalance())
                    .replace("[komisi]", member.getCommission())
                    .replace("[nama]", member.getName())
                    .replace("[poin]", member.getPoints());
            bannerText.setText(banner);
            bannerText.setSelected(true);
            if (!member.getCode().isEmpty()) {
                selectedCode = member.getCode();
            }
        }
        if(!member.getMemberId().isEmpty()) {
            memberIdText.setText(member.getMemberId());
            nameText.setText(member.getName());
        }
        if(!member.getCode().isEmpty()){
            selectedCode=member.getCode();
            // Each tile code is tested against the member code wrapped in pipes, e.g. code "B" is
            // passed as "|B|"; a matching tile is hidden and every other tile is made visible, so
            // each pass fully resets visibility.
            for (int i = 0; i < menuItems.size(); i++) {
                ServiceTile serviceTile = (ServiceTile) menuItems.get(i);
                boolean matches =com.quasarix.otoreport.library.ApiClient.matchesCode(serviceTile.getCode(),"|"+ selectedCode+"|");
                View tile = serviceTile.getView();
                if (matches) {
                    tile.setVisibility(View.GONE);
                } else {
                    tile.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    @Override
    public void onStop(){
        super.onStop();
        resumed=false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so binding is already set for everything below.
        settings = new setting(getActivity());
        resumed = true;
        // Same activity scope as the session view model, so the menu code and the auto-scroll flag
        // are shared with the activity's other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        mainHandler = new Handler(Looper.getMainLooper());
        // One navigator serves all sixteen tiles and the menu-code observer, built with the member
        // object held at this moment.
        MenuNavigator navigator = new MenuNavigator(getActivity(),member);
        menuItems=new ArrayList();

        // Each tile repeats three steps: load its icon at a fixed size (144x144 for square icons,
        // 500x200 for wide ones), route its click to the matching openMenu method, and register a
        // ServiceTile with the same code and the layout view whose visibility is later switched.
        Glide.with(getActivity()).load(R.mipmap.ic_menu_45492).override(144, 144).into(binding.menu45492Icon);
        binding.menu45492Layout.setOnClickListener(view1 -> openMenu45492(navigator, view1));
        menuItems.add(new ServiceTile("45492","",binding.menu45492Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_45494).override(144, 144).into(binding.menu45494Icon);
        binding.menu45494Layout.setOnClickListener(view1 -> openMenu45494(navigator, view1));
        menuItems.add(new ServiceTile("45494","",binding.menu45494Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_338583).override(144, 144).into(binding.menu338583Icon);
        binding.menu338583Layout.setOnClickListener(view1 -> openMenu338583(navigator, view1));
        menuItems.add(new ServiceTile("338583","",binding.menu338583Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_78495).override(144, 144).into(binding.menu78495Icon);
        binding.menu78495Layout.setOnClickListener(view1 -> openMenu78495(navigator, view1));
        menuItems.add(new ServiceTile("78495","",binding.menu78495Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_294742).override(500, 200).into(binding.menu294742Icon);
        binding.menu294742Layout.setOnClickListener(view1 -> openMenu294742(navigator, view1));
        menuItems.add(new ServiceTile("294742","",binding.menu294742Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_45554).override(144, 144).into(binding.menu45554Icon);
        binding.menu45554Layout.setOnClickListener(view1 -> openMenu45554(navigator, view1));
        menuItems.add(new ServiceTile("45554","",binding.menu45554Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_45500).override(144, 144).into(binding.menu45500Icon);
        binding.menu45500Layout.setOnClickListener(view1 -> openMenu45500(navigator, view1));
        menuItems.add(new ServiceTile("45500","",binding.menu45500Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_45502).override(144, 144).into(binding.menu45502Icon);
        binding.menu45502Layout.setOnClickListener(view1 -> openMenu45502(navigator, view1));
        menuItems.add(new ServiceTile("45502","",binding.menu45502Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_78506).override(500, 200).into(binding.menu78506Icon);
        binding.menu78506Layout.setOnClickListener(view1 -> openMenu78506(navigator, view1));
        menuItems.add(new ServiceTile("78506","",binding.menu78506Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_78507).override(500, 200).into(binding.menu78507Icon);
        binding.menu78507Layout.setOnClickListener(view1 -> openMenu78507(navigator, view1));
        menuItems.add(new ServiceTile("78507","",binding.menu78507Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_78505).override(500, 200).into(binding.menu78505Icon);
        binding.menu78505Layout.setOnClickListener(view1 -> openMenu78505(navigator, view1));
        menuItems.add(new ServiceTile("78505","",binding.menu78505Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_289895).override(500, 200).into(binding.menu289895Icon);
        binding.menu289895Layout.setOnClickListener(view1 -> openMenu289895(navigator, view1));
        menuItems.add(new ServiceTile("289895","",binding.menu289895Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_45664).override(500, 200).into(binding.menu45664Icon);
        binding.menu45664Layout.setOnClickListener(view1 -> openMenu45664(navigator, view1));
        menuItems.add(new ServiceTile("45664","",binding.menu45664Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_294810).override(500, 200).into(binding.menu294810Icon);
        binding.menu294810Layout.setOnClickListener(view1 -> openMenu294810(navigator, view1));
        menuItems.add(new ServiceTile("294810","",binding.menu294810Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_45665).override(500, 200).into(binding.menu45665Icon);
        binding.menu45665Layout.setOnClickListener(view1 -> openMenu45665(navigator, view1));
        menuItems.add(new ServiceTile("45665","",binding.menu45665Layout));
        Glide.with(getActivity()).load(R.mipmap.ic_menu_45666).override(500, 200).into(binding.menu45666Icon);
        binding.menu45666Layout.setOnClickListener(view1 -> openMenu45666(navigator, view1));
        menuItems.add(new ServiceTile("45666","",binding.menu45666Layout));

        // Assigned before the observers are added because bindMember writes to both views.
        memberIdText = binding.memberIdText;
        nameText = binding.nameText;
        // The observers are tied to the view lifecycle, so they detach at onDestroyView. They are
        // added after menuItems is complete so that bindMember sees every tile.
        balanceViewModel.getSession().observe(getViewLifecycleOwner(), session -> bindMember(session));
        viewModel.getMenuCode().observe(getViewLifecycleOwner(), action -> handleAction(navigator, action));
        // Each auto-scroll value goes to scheduleRefresh, which forms a loop with refreshBalance.
        viewModel.getAutoScroll().observe(getViewLifecycleOwner(), isBusy -> scheduleRefresh(isBusy));
    }

    private void bindMember(AppSession session) {
        // A session with an empty member id is ignored entirely: the member, the texts and the
        // banner stay as they were.
        if (!session.getMemberId().isEmpty()) {
            // Tile visibility is recomputed only when the code differs from the cached member's
            // code, so repeated sessions with the same code skip the loop; matching uses the same
            // pipe-wrapped form as onResume.
            if (!member.getCode().equals(session.getCode()) && !menuItems.isEmpty()) {
                for (int i = 0; i < menuItems.size(); i++) {
                    ServiceTile serviceTile = (ServiceTile) menuItems.get(i);
                    boolean matches =com.quasarix.otoreport.library.ApiClient.matchesCode(serviceTile.getCode(),"|"+ session.getCode()+"|");
                    View tile = serviceTile.getView();
                    if (matches) {
                        tile.setVisibility(View.GONE);
                    } else {
                        tile.setVisibility(View.VISIBLE);
                    }
                }
            }
            // From here on the cached member is this session, which onResume later renders.
            member = session;
            selectedCode = session.getCode();
            memberIdText.setText(session.getMemberId());
            nameText.setText(session.getName());
            // bannerText is assigned only here, and onResume reads it later.
            bannerText = binding.bannerText;
            // An empty banner leaves the previous banner text on screen.
            if (!session.getBanner().isEmpty()) {
                String banner = session.getBanner().replace("[idmember]", session.getMemberId())
                        .replace("[saldo]", session.getBalance())
                        .replace("[komisi]", session.getCommission())
                        .replace("[poin]", session.getPoints())
                        .replace("[nama]", session.getName());
                bannerText.setText(banner);
                bannerText.setSelected(true);
                if (!session.getCode().isEmpty()) {
                    selectedCode = session.getCode();
                }
            }
        }
    }

    private void handleAction(MenuNavigator navigator, String action) {
        // Null and empty values are ignored, which also absorbs the empty string this method posts
        // itself.
        if (action == null || action.equals("")) return;
        // Clearing the code before navigating means that a redelivery of the latest LiveData value
        // finds an empty string instead of reopening the same menu. This happens, for example,
        // when the view is recreated and observes again.
        viewModel.setMenuCode("");
        navigator.openMenuByCode(action);
    }

    private void refreshBalance() {
        // Setting true reaches scheduleRefresh(true) through the auto-scroll observer, which ends
        // the pending cycle.
        viewModel.setAutoScroll(true);
    }

    private void scheduleRefresh(Boolean value) {
        // The value must be non-null because this condition unboxes it. Trace: false creates a
        // handler and posts refreshBalance in 3000 ms; refreshBalance sets true, which removes and
        // drops the handler, so the next false can post again. A second false while a post is
        // pending adds nothing because refreshHandler is already set.
        if(value){
            resumed=true;
            //remove the handler
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler = null;
            }
        }else{
            resumed=false;
            if(refreshHandler==null) {
                refreshHandler = new Handler(Looper.getMainLooper());
                refreshHandler.postDelayed(this::refreshBalance, 3000);
            }
        }
    }
    /**
     * Required by View.OnClickListener but does nothing; tile clicks go through the lambdas set in
     * onViewCreated.
     */
    public void onClick(View v) {

    }
    boolean isHighEndDevice(){
        // getActivity() must be non-null, so this is only valid while the fragment is attached, as
        // it is in onCreate.
        android.app.ActivityManager am = (android.app.ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isLowMemoryDevice = am.isLowRamDevice();
        int memoryClass = am.getMemoryClass();

        // memoryClass is the per-app heap limit in megabytes; e.g. a device reporting 96, or any
        // low-RAM device, returns false and gets a halved screenWidth.
        return !isLowMemoryDevice && memoryClass >= 128;
    }
    /**
     * Each openMenu method opens one fixed code and ignores the view. The code must match the
     * ServiceTile registered for the same layout.
     */
    private static void openMenu45492(MenuNavigator nav, View v) {
        nav.openMenuByCode("45492");
    }
    private static void openMenu45494(MenuNavigator nav, View v) {
        nav.openMenuByCode("45494");
    }
    private static void openMenu338583(MenuNavigator nav, View v) {
        nav.openMenuByCode("338583");
    }
    private static void openMenu78495(MenuNavigator nav, View v) {
        nav.openMenuByCode("78495");
    }
    private static void openMenu294742(MenuNavigator nav, View v) {
        nav.openMenuByCode("294742");
    }
    private static void openMenu45554(MenuNavigator nav, View v) {
        nav.openMenuByCode("45554");
    }
    private static void openMenu45500(MenuNavigator nav, View v) {
        nav.openMenuByCode("45500");
    }
    private static void openMenu45502(MenuNavigator nav, View v) {
        nav.openMenuByCode("45502");
    }
    private static void openMenu78506(MenuNavigator nav, View v) {
        nav.openMenuByCode("78506");
    }
    private static void openMenu78507(MenuNavigator nav, View v) {
        nav.openMenuByCode("78507");
    }
    private static void openMenu78505(MenuNavigator nav, View v) {
        nav.openMenuByCode("78505");
    }
    private static void openMenu289895(MenuNavigator nav, View v) {
        nav.openMenuByCode("289895");
    }
    private static void openMenu45664(MenuNavigator nav, View v) {
        nav.openMenuByCode("45664");
    }
    private static void openMenu294810(MenuNavigator nav, View v) {
        nav.openMenuByCode("294810");
    }
    private static void openMenu45665(MenuNavigator nav, View v) {
        nav.openMenuByCode("45665");
    }
    private static void openMenu45666(MenuNavigator nav, View v) {
        nav.openMenuByCode("45666");
    }
}
