package app.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by MainActivity and its home screens: the menu code to open, and whether the banners may
 * slide (false pauses them; the home sets true again after 3 s).
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<String> menuCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> autoScroll = new MutableLiveData<>();

    public LiveData<String> getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String code) {
        menuCode.setValue(code);
    }

    public LiveData<Boolean> getAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean value) {
        autoScroll.setValue(value);
    }
}
