/*
 * Builds a single TextView as the whole screen and binds it to the HomeViewModel's text and loaded
 * flag. It then starts loadMap, whose result later hides the text. The activity keeps its own
 * ViewModelStore because a plain Activity is not a store owner.
 */
package prisavel.net.mapsv3_java;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import prisavel.net.mapsv3_java.ui.home.HomeViewModel;

/**
 * The home screen: shows the loading text until the map data is copied.
 */
public class MainActivity extends Activity implements ViewModelStoreOwner {

    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        setContentView(textView);

        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.getText().observeForever(textView::setText);
        homeViewModel.getIsMapLoaded().observeForever(
                isMapLoaded -> textView.setVisibility(isMapLoaded ? View.GONE : View.VISIBLE));
        homeViewModel.loadMap(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the store makes each held view model run onCleared; a new activity instance
        // starts with a fresh store and view model.
        viewModelStore.clear();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
