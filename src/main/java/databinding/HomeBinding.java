/*
 * Holds typed references to the views of the home layout, looked up once when the binding is made.
 * inflate builds the layout and passes its root to bind, which casts it to NestedScrollView and
 * runs the constructor. Every field is then resolved through requireView, which this file also
 * lends to FragmentHomeBinding. Because one layout serves two home screens, the binding requires
 * every view of both parts, homePart and home3Part, to be present in the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;
import com.quasarix.otoreport.R;

/**
 * View binding for res/layout/home.xml, written in the shape of a generated one. HomeFragment
 * and HomeFragment3 both bind this layout, so it holds the views of both, each home's in its part.
 */
public final class HomeBinding {
    /**
     * The root cast in bind; getRoot returns it unchanged.
     */
    @NonNull
    private final NestedScrollView rootView;

    /** HomeFragment's part of the layout. */
    @NonNull
    public final LinearLayout homePart;

    /** HomeFragment3's part of the layout. */
    @NonNull
    public final LinearLayout home3Part;

    /**
     * Plain texts found by their own ids; the binding only finds them and never sets their
     * content.
     */
    @NonNull
    public final TextView memberIdText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView bannerText;

    @NonNull
    public final TextView balanceValue;

    @NonNull
    public final TextView commissionValue;

    @NonNull
    public final TextView pointsValue;

    /**
     * runningText, bannerPager and bannerIndicator use the same names as in FragmentHomeBinding
     * but are looked up in this layout's own tree, so the two bindings never hold the same view
     * objects.
     */
    @NonNull
    public final TextView runningText;

    /**
     * This layout has a ViewPager for banners but, unlike fragment_home, no banner RecyclerView.
     */
    @NonNull
    public final ViewPager bannerPager;

    @NonNull
    public final LinearLayout bannerIndicator;

    @NonNull
    public final Button exchangeCommissionButton;

    @NonNull
    public final Button depositTicketButton;

    /**
     * Named exchangePointsButton, with an s, unlike exchangePointButton in FragmentHomeBinding;
     * the ids differ the same way, so each binding only fits its own layout.
     */
    @NonNull
    public final Button exchangePointsButton;

    /**
     * The first block names its pairs menuNLayout and menuNIcon; the ids carry exactly the field
     * names.
     */
    @NonNull
    public final LinearLayout menu45492Layout;

    @NonNull
    public final ImageView menu45492Icon;

    @NonNull
    public final LinearLayout menu45494Layout;

    @NonNull
    public final ImageView menu45494Icon;

    @NonNull
    public final LinearLayout menu338583Layout;

    @NonNull
    public final ImageView menu338583Icon;

    @NonNull
    public final LinearLayout menu78495Layout;

    @NonNull
    public final ImageView menu78495Icon;

    @NonNull
    public final LinearLayout menu294742Layout;

    @NonNull
    public final ImageView menu294742Icon;

    @NonNull
    public final LinearLayout menu45554Layout;

    @NonNull
    public final ImageView menu45554Icon;

    @NonNull
    public final LinearLayout menu45500Layout;

    @NonNull
    public final ImageView menu45500Icon;

    @NonNull
    public final LinearLayout menu45502Layout;

    @NonNull
    public final ImageView menu45502Icon;

    @NonNull
    public final LinearLayout menu78506Layout;

    @NonNull
    public final ImageView menu78506Icon;

    @NonNull
    public final LinearLayout menu78507Layout;

    @NonNull
    public final ImageView menu78507Icon;

    @NonNull
    public final LinearLayout menu78505Layout;

    @NonNull
    public final ImageView menu78505Icon;

    @NonNull
    public final LinearLayout menu289895Layout;

    @NonNull
    public final ImageView menu289895Icon;

    @NonNull
    public final LinearLayout menu45664Layout;

    @NonNull
    public final ImageView menu45664Icon;

    @NonNull
    public final LinearLayout menu294810Layout;

    @NonNull
    public final ImageView menu294810Icon;

    @NonNull
    public final LinearLayout menu45665Layout;

    @NonNull
    public final ImageView menu45665Icon;

    @NonNull
    public final LinearLayout menu45666Layout;

    @NonNull
    public final ImageView menu45666Icon;

    /**
     * From here the pairs use the menuN and iconMenuN pattern, and the ids follow it, so the
     * layout has to name these tiles the same way.
     */
    @NonNull
    public final LinearLayout menu303570;

    @NonNull
    public final ImageView iconMenu303570;

    @NonNull
    public final LinearLayout menu294370;

    @NonNull
    public final ImageView iconMenu294370;

    @NonNull
    public final LinearLayout menu304034;

    @NonNull
    public final ImageView iconMenu304034;

    @NonNull
    public final LinearLayout menu294369;

    @NonNull
    public final ImageView iconMenu294369;

    @NonNull
    public final LinearLayout menu294371;

    @NonNull
    public final ImageView iconMenu294371;

    @NonNull
    public final LinearLayout menu233077;

    @NonNull
    public final ImageView iconMenu233077;

    @NonNull
    public final LinearLayout menu233081;

    @NonNull
    public final ImageView iconMenu233081;

    @NonNull
    public final LinearLayout menu233084;

    @NonNull
    public final ImageView iconMenu233084;

    @NonNull
    public final LinearLayout menu233085;

    @NonNull
    public final ImageView iconMenu233085;

    @NonNull
    public final LinearLayout menu233086;

    @NonNull
    public final ImageView iconMenu233086;

    /**
     * Last pair and last lookup in the constructor, so a layout lacking only this view fails after
     * every other field has been found.
     */
    @NonNull
    public final LinearLayout menu233087;

    @NonNull
    public final ImageView iconMenu233087;

    /**
     * Fills fields in declaration order after storing the root; the first id the layout lacks
     * stops construction with requireView's exception, so no partly filled binding is ever
     * returned.
     */
    private HomeBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
        // The two part containers are resolved first; if either is missing, the exception names it
        // before any tile lookup runs.
        this.homePart = requireView(rootView, R.id.homePart);
        this.home3Part = requireView(rootView, R.id.home3Part);
        this.memberIdText = requireView(rootView, R.id.memberIdText);
        this.nameText = requireView(rootView, R.id.nameText);
        this.bannerText = requireView(rootView, R.id.bannerText);
        this.balanceValue = requireView(rootView, R.id.balanceValue);
        this.commissionValue = requireView(rootView, R.id.commissionValue);
        this.pointsValue = requireView(rootView, R.id.pointsValue);
        this.runningText = requireView(rootView, R.id.runningText);
        this.bannerPager = requireView(rootView, R.id.bannerPager);
        this.bannerIndicator = requireView(rootView, R.id.bannerIndicator);
        this.exchangeCommissionButton = requireView(rootView, R.id.exchangeCommissionButton);
        this.depositTicketButton = requireView(rootView, R.id.depositTicketButton);
        this.exchangePointsButton = requireView(rootView, R.id.exchangePointsButton);
        // Each R.id constant used here has to exist in the app's resources for this class to
        // compile; whether the view actually sits in home.xml is only checked at run time by
        // requireView.
        this.menu45492Layout = requireView(rootView, R.id.menu45492Layout);
        this.menu45492Icon = requireView(rootView, R.id.menu45492Icon);
        this.menu45494Layout = requireView(rootView, R.id.menu45494Layout);
        this.menu45494Icon = requireView(rootView, R.id.menu45494Icon);
        this.menu338583Layout = requireView(rootView, R.id.menu338583Layout);
        this.menu338583Icon = requireView(rootView, R.id.menu338583Icon);
        this.menu78495Layout = requireView(rootView, R.id.menu78495Layout);
        this.menu78495Icon = requireView(rootView, R.id.menu78495Icon);
        this.menu294742Layout = requireView(rootView, R.id.menu294742Layout);
        this.menu294742Icon = requireView(rootView, R.id.menu294742Icon);
        this.menu45554Layout = requireView(rootView, R.id.menu45554Layout);
        this.menu45554Icon = requireView(rootView, R.id.menu45554Icon);
        this.menu45500Layout = requireView(rootView, R.id.menu45500Layout);
        this.menu45500Icon = requireView(rootView, R.id.menu45500Icon);
        this.menu45502Layout = requireView(rootView, R.id.menu45502Layout);
        this.menu45502Icon = requireView(rootView, R.id.menu45502Icon);
        this.menu78506Layout = requireView(rootView, R.id.menu78506Layout);
        this.menu78506Icon = requireView(rootView, R.id.menu78506Icon);
        this.menu78507Layout = requireView(rootView, R.id.menu78507Layout);
        this.menu78507Icon = requireView(rootView, R.id.menu78507Icon);
        this.menu78505Layout = requireView(rootView, R.id.menu78505Layout);
        this.menu78505Icon = requireView(rootView, R.id.menu78505Icon);
        this.menu289895Layout = requireView(rootView, R.id.menu289895Layout);
        this.menu289895Icon = requireView(rootView, R.id.menu289895Icon);
        this.menu45664Layout = requireView(rootView, R.id.menu45664Layout);
        this.menu45664Icon = requireView(rootView, R.id.menu45664Icon);
        this.menu294810Layout = requireView(rootView, R.id.menu294810Layout);
        this.menu294810Icon = requireView(rootView, R.id.menu294810Icon);
        this.menu45665Layout = requireView(rootView, R.id.menu45665Layout);
        this.menu45665Icon = requireView(rootView, R.id.menu45665Icon);
        this.menu45666Layout = requireView(rootView, R.id.menu45666Layout);
        this.menu45666Icon = requireView(rootView, R.id.menu45666Icon);
        this.menu303570 = requireView(rootView, R.id.menu303570);
        this.iconMenu303570 = requireView(rootView, R.id.iconMenu303570);
        this.menu294370 = requireView(rootView, R.id.menu294370);
        this.iconMenu294370 = requireView(rootView, R.id.iconMenu294370);
        this.menu304034 = requireView(rootView, R.id.menu304034);
        this.iconMenu304034 = requireView(rootView, R.id.iconMenu304034);
        this.menu294369 = requireView(rootView, R.id.menu294369);
        this.iconMenu294369 = requireView(rootView, R.id.iconMenu294369);
        this.menu294371 = requireView(rootView, R.id.menu294371);
        this.iconMenu294371 = requireView(rootView, R.id.iconMenu294371);
        this.menu233077 = requireView(rootView, R.id.menu233077);
        this.iconMenu233077 = requireView(rootView, R.id.iconMenu233077);
        this.menu233081 = requireView(rootView, R.id.menu233081);
        this.iconMenu233081 = requireView(rootView, R.id.iconMenu233081);
        this.menu233084 = requireView(rootView, R.id.menu233084);
        this.iconMenu233084 = requireView(rootView, R.id.iconMenu233084);
        this.menu233085 = requireView(rootView, R.id.menu233085);
        this.iconMenu233085 = requireView(rootView, R.id.iconMenu233085);
        this.menu233086 = requireView(rootView, R.id.menu233086);
        this.iconMenu233086 = requireView(rootView, R.id.iconMenu233086);
        this.menu233087 = requireView(rootView, R.id.menu233087);
        this.iconMenu233087 = requireView(rootView, R.id.iconMenu233087);
    }

    /**
     * Typed as View so callers need not know the root's class.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater size the root from parent's layout params
        // without attaching it; the addView below attaches only when asked.
        View root = inflater.inflate(R.layout.home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs last, so its cast and lookups see the finished tree.
        return bind(root);
    }

    /**
     * Throws NullPointerException, naming the id, when rootView lacks one of the views.
     */
    @NonNull
    public static HomeBinding bind(@NonNull View rootView) {
        // Every call makes a new binding and repeats every lookup, so holding on to one instance
        // avoids repeating them.
        return new HomeBinding((NestedScrollView) rootView);
    }

    /** The view with this id, or a NullPointerException naming the id. */
    @SuppressWarnings("unchecked")
    static <T extends View> T requireView(View rootView, int id) {
        // findViewById searches rootView and all its descendants, returning null when no view
        // carries the id.
        View view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the int id into its full name of the form package:id/entry, so
            // the message says which view the layout lacks.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The cast is unchecked because of erasure; a mismatch between the view and the field type
        // throws ClassCastException at the caller's assignment instead.
        return (T) view;
    }
}
