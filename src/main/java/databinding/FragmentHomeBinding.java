/*
 * Finds and holds the views of the fragment_home layout so the home screen code reaches them as
 * typed fields. inflate builds the layout and hands its root to bind, which casts it to
 * NestedScrollView and runs the constructor. The constructor looks up every view in turn through
 * HomeBinding.requireView, so a missing id fails at once with its resource name rather than later
 * as a null field. The class keeps no state beyond these final references, and getRoot gives back
 * the same root that was bound.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.quasarix.otoreport.R;

/**
 * View binding for res/layout/fragment_home.xml (HomeFragment2), written in the shape of a
 * generated one.
 */
public final class FragmentHomeBinding {
    /**
     * The layout root; its type is fixed by the cast in bind, so a layout whose root is any other
     * view fails there with ClassCastException.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The three value texts; the constructor fills each from the id of the same name, as it does
     * for every field below.
     */
    @NonNull
    public final TextView balanceText;

    @NonNull
    public final TextView commissionText;

    /**
     * Like every field here it is only found, never given text or listeners by the binding itself.
     */
    @NonNull
    public final TextView pointText;

    @NonNull
    public final TextView runningText;

    /**
     * Banner views: a ViewPager, a LinearLayout for its indicator and a RecyclerView, all three
     * required, so the layout must hold each of them.
     */
    @NonNull
    public final ViewPager bannerPager;

    @NonNull
    public final LinearLayout bannerIndicator;

    @NonNull
    public final RecyclerView bannerRecycler;

    /**
     * The three action buttons; only their lookup happens here, with no click handling attached by
     * the binding.
     */
    @NonNull
    public final Button exchangeCommissionButton;

    @NonNull
    public final Button depositTicketButton;

    @NonNull
    public final Button exchangePointButton;

    /**
     * Menu tiles come in pairs, a LinearLayout menuN and the ImageView iconN with the same number,
     * looked up one after the other in the constructor.
     */
    @NonNull
    public final LinearLayout menu45453;

    @NonNull
    public final ImageView icon45453;

    @NonNull
    public final LinearLayout menu45454;

    @NonNull
    public final ImageView icon45454;

    @NonNull
    public final LinearLayout menu45455;

    @NonNull
    public final ImageView icon45455;

    @NonNull
    public final LinearLayout menu45456;

    @NonNull
    public final ImageView icon45456;

    @NonNull
    public final LinearLayout menu232423;

    @NonNull
    public final ImageView icon232423;

    @NonNull
    public final LinearLayout menu166629;

    @NonNull
    public final ImageView icon166629;

    @NonNull
    public final LinearLayout menu294356;

    @NonNull
    public final ImageView icon294356;

    @NonNull
    public final LinearLayout menu294195;

    @NonNull
    public final ImageView icon294195;

    /**
     * Declared in a different order from their numbers, 294197 before 294196; the constructor
     * follows declaration order, and since the first missing id throws, this order decides which
     * missing view gets reported.
     */
    @NonNull
    public final LinearLayout menu294197;

    @NonNull
    public final ImageView icon294197;

    @NonNull
    public final LinearLayout menu294196;

    @NonNull
    public final ImageView icon294196;

    @NonNull
    public final LinearLayout menu166632;

    @NonNull
    public final ImageView icon166632;

    @NonNull
    public final LinearLayout menu294198;

    @NonNull
    public final ImageView icon294198;

    @NonNull
    public final LinearLayout menu45462;

    @NonNull
    public final ImageView icon45462;

    @NonNull
    public final LinearLayout menu45465;

    @NonNull
    public final ImageView icon45465;

    @NonNull
    public final LinearLayout menu78492;

    @NonNull
    public final ImageView icon78492;

    @NonNull
    public final LinearLayout menu45464;

    @NonNull
    public final ImageView icon45464;

    @NonNull
    public final LinearLayout menu45463;

    @NonNull
    public final ImageView icon45463;

    @NonNull
    public final LinearLayout menu78493;

    @NonNull
    public final ImageView icon78493;

    @NonNull
    public final LinearLayout menu304448;

    @NonNull
    public final ImageView icon304448;

    @NonNull
    public final LinearLayout menu304447;

    @NonNull
    public final ImageView icon304447;

    @NonNull
    public final LinearLayout menu304449;

    @NonNull
    public final ImageView icon304449;

    /**
     * Last blocks of pairs; adding or dropping a tile means changing the field, its constructor
     * line and the layout id together.
     */
    @NonNull
    public final LinearLayout menu233095;

    @NonNull
    public final ImageView icon233095;

    @NonNull
    public final LinearLayout menu233096;

    @NonNull
    public final ImageView icon233096;

    @NonNull
    public final LinearLayout menu233097;

    @NonNull
    public final ImageView icon233097;

    @NonNull
    public final LinearLayout menu233098;

    @NonNull
    public final ImageView icon233098;

    @NonNull
    public final LinearLayout menu233146;

    @NonNull
    public final ImageView icon233146;

    /**
     * Stores the root first, then resolves each id in field order; requireView hands back the view
     * cast to the field's type, so an id that names a view of another class fails with
     * ClassCastException at that line.
     */
    private FragmentHomeBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
        // Uses HomeBinding's package-private helper, so the two bindings share one lookup and one
        // error message.
        this.balanceText = HomeBinding.requireView(rootView, R.id.balanceText);
        this.commissionText = HomeBinding.requireView(rootView, R.id.commissionText);
        this.pointText = HomeBinding.requireView(rootView, R.id.pointText);
        this.runningText = HomeBinding.requireView(rootView, R.id.runningText);
        this.bannerPager = HomeBinding.requireView(rootView, R.id.bannerPager);
        this.bannerIndicator = HomeBinding.requireView(rootView, R.id.bannerIndicator);
        this.bannerRecycler = HomeBinding.requireView(rootView, R.id.bannerRecycler);
        this.exchangeCommissionButton = HomeBinding.requireView(rootView, R.id.exchangeCommissionButton);
        this.depositTicketButton = HomeBinding.requireView(rootView, R.id.depositTicketButton);
        this.exchangePointButton = HomeBinding.requireView(rootView, R.id.exchangePointButton);
        this.menu45453 = HomeBinding.requireView(rootView, R.id.menu45453);
        this.icon45453 = HomeBinding.requireView(rootView, R.id.icon45453);
        this.menu45454 = HomeBinding.requireView(rootView, R.id.menu45454);
        this.icon45454 = HomeBinding.requireView(rootView, R.id.icon45454);
        this.menu45455 = HomeBinding.requireView(rootView, R.id.menu45455);
        this.icon45455 = HomeBinding.requireView(rootView, R.id.icon45455);
        this.menu45456 = HomeBinding.requireView(rootView, R.id.menu45456);
        this.icon45456 = HomeBinding.requireView(rootView, R.id.icon45456);
        this.menu232423 = HomeBinding.requireView(rootView, R.id.menu232423);
        this.icon232423 = HomeBinding.requireView(rootView, R.id.icon232423);
        this.menu166629 = HomeBinding.requireView(rootView, R.id.menu166629);
        this.icon166629 = HomeBinding.requireView(rootView, R.id.icon166629);
        this.menu294356 = HomeBinding.requireView(rootView, R.id.menu294356);
        this.icon294356 = HomeBinding.requireView(rootView, R.id.icon294356);
        this.menu294195 = HomeBinding.requireView(rootView, R.id.menu294195);
        this.icon294195 = HomeBinding.requireView(rootView, R.id.icon294195);
        this.menu294197 = HomeBinding.requireView(rootView, R.id.menu294197);
        this.icon294197 = HomeBinding.requireView(rootView, R.id.icon294197);
        this.menu294196 = HomeBinding.requireView(rootView, R.id.menu294196);
        this.icon294196 = HomeBinding.requireView(rootView, R.id.icon294196);
        this.menu166632 = HomeBinding.requireView(rootView, R.id.menu166632);
        this.icon166632 = HomeBinding.requireView(rootView, R.id.icon166632);
        this.menu294198 = HomeBinding.requireView(rootView, R.id.menu294198);
        this.icon294198 = HomeBinding.requireView(rootView, R.id.icon294198);
        this.menu45462 = HomeBinding.requireView(rootView, R.id.menu45462);
        this.icon45462 = HomeBinding.requireView(rootView, R.id.icon45462);
        this.menu45465 = HomeBinding.requireView(rootView, R.id.menu45465);
        this.icon45465 = HomeBinding.requireView(rootView, R.id.icon45465);
        this.menu78492 = HomeBinding.requireView(rootView, R.id.menu78492);
        this.icon78492 = HomeBinding.requireView(rootView, R.id.icon78492);
        this.menu45464 = HomeBinding.requireView(rootView, R.id.menu45464);
        this.icon45464 = HomeBinding.requireView(rootView, R.id.icon45464);
        this.menu45463 = HomeBinding.requireView(rootView, R.id.menu45463);
        this.icon45463 = HomeBinding.requireView(rootView, R.id.icon45463);
        this.menu78493 = HomeBinding.requireView(rootView, R.id.menu78493);
        this.icon78493 = HomeBinding.requireView(rootView, R.id.icon78493);
        this.menu304448 = HomeBinding.requireView(rootView, R.id.menu304448);
        this.icon304448 = HomeBinding.requireView(rootView, R.id.icon304448);
        this.menu304447 = HomeBinding.requireView(rootView, R.id.menu304447);
        this.icon304447 = HomeBinding.requireView(rootView, R.id.icon304447);
        this.menu304449 = HomeBinding.requireView(rootView, R.id.menu304449);
        this.icon304449 = HomeBinding.requireView(rootView, R.id.icon304449);
        this.menu233095 = HomeBinding.requireView(rootView, R.id.menu233095);
        this.icon233095 = HomeBinding.requireView(rootView, R.id.icon233095);
        this.menu233096 = HomeBinding.requireView(rootView, R.id.menu233096);
        this.icon233096 = HomeBinding.requireView(rootView, R.id.icon233096);
        this.menu233097 = HomeBinding.requireView(rootView, R.id.menu233097);
        this.icon233097 = HomeBinding.requireView(rootView, R.id.icon233097);
        this.menu233098 = HomeBinding.requireView(rootView, R.id.menu233098);
        this.icon233098 = HomeBinding.requireView(rootView, R.id.icon233098);
        this.menu233146 = HomeBinding.requireView(rootView, R.id.menu233146);
        this.icon233146 = HomeBinding.requireView(rootView, R.id.icon233146);
    }

    /**
     * Returns the same NestedScrollView that bind received, typed as a plain View.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the call returns the layout's own root, still
        // taking layout params from parent; passing true would return parent instead, which bind
        // could not cast.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // When attachToParent is true, parent has to be non-null, since the root is added to it
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any addView, so a layout missing a view throws while the root is
        // already attached to parent.
        return bind(root);
    }

    /**
     * Throws NullPointerException, naming the id, when rootView lacks one of the views.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // No caching: every call builds a new binding and repeats every lookup on the tree.
        return new FragmentHomeBinding((NestedScrollView) rootView);
    }
}
