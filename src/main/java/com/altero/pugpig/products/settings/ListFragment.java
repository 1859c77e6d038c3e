package com.altero.pugpig.products.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.altero.pugpig.net.analytics.KGAnalyticsManager;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.PPTheme;

/**
 * A list fragment representing a list of settings menu items. In two-pane mode
 * the selected item is shown in an 'activated' state, indicating which item is
 * currently being viewed in the detail pane.
 * <p/>
 * Activities containing this fragment MUST implement the {@link Callbacks}.
 */
public class ListFragment extends androidx.fragment.app.ListFragment {

    /**
     * The serialization (saved instance state) Bundle key representing the activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    /**
     * The fragment's current callback object, which is notified of list item clicks.
     */
    private Callbacks mCallbacks = null;

    /**
     * Built in onCreate only when callbacks are already attached; setActivatedPosition and
     * dataChanged dereference it, so they must not run before onCreate has built it.
     */
    private ArrayAdapter<MenuOptions.Item> adapter = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon screen orientation changes).
     */
    public ListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mCallbacks != null) {
            // The list comes from the activity's menu options at creation time. Later changes to
            // them show only after dataChanged is called.
            adapter = new ArrayAdapter<MenuOptions.Item>(getActivity(), R.layout.settings_list_item, R.id.settings_text_label,
                    mCallbacks.menuOptions().list()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The host activity must be a SettingsViewController, or this cast throws
                    // while the list draws.
                    boolean twoPane = ((SettingsViewController)(getActivity())).mTwoPane;
                    // Highlighting only applies in two-pane mode. On a single pane no row is drawn
                    // as activated, even if a position is stored.
                    boolean activated = (position == mActivatedPosition) && twoPane;
                    // The row layout's root must be a SettingsListItem for this cast to hold.
                    SettingsListItem itemView = (SettingsListItem) super.getView(position, convertView, parent);
                    PPTheme.currentTheme().styleSettingsMenuItems(itemView, activated, twoPane, "Settings.Menu", position);
                    return itemView;
                }
            };
            setListAdapter(adapter);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // We need to wait until the call to onCreate() on the parent activity has completed for isTwoPane() to return
        // TRUE on height-constrained, small-screen tablet devices.
        // onViewStateRestored() is the first method to execute after onCreate() on the parent activity has completed.
        if (savedInstanceState == null &&  mCallbacks != null && mCallbacks.isTwoPaneMode()) {
            // If this is not a restore of saved state the first menu option should be activated immediately, and a callback
            // onItemSelected should be generated for loading the associated detail view.
            onListItemClick(getListView(), null, getListView().getHeaderViewsCount(), 0);
            // A null view is passed because no row was touched. onListItemClick already sets
            // position 0, so this second call only repeats the styling.
            setActivatedPosition(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // This runs before onViewStateRestored. That way a restored position wins over the
            // default first-item selection, which is skipped whenever saved state exists.
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Activities containing this fragment must implement its callbacks.
        if (!(context instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        // Kept until onDetach. Every use elsewhere null-checks it, because the fragment may
        // briefly live without a host.
        mCallbacks = (Callbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drop the reference to the activity's callbacks.
        mCallbacks = null;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        //if header offset by that fact
        position -= getListView().getHeaderViewsCount();

        // On two-pane presentations, selecting the menu option that is already displayed takes no action
        if (((SettingsViewController)getActivity()).mTwoPane && position == mActivatedPosition) {
            return;
        }

        // Notify the active callbacks interface (the activity, if the fragment is attached to one) that an item has been selected.

        if (mCallbacks != null) {
            // A position with no matching menu item is tolerated; selection still moves even
            // though no callback fires.
            MenuOptions.Item menuItem = mCallbacks.menuOptions().get(position);
            if (menuItem != null) {
                mCallbacks.onItemSelected(menuItem.id);
            }
        }
        // Runs even when the callback is skipped, so the highlight follows the click regardless of
        // host state.
        setActivatedPosition(position);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    public void setActivatedItemId(String id) {
        if(id == null)
            return;

        if(mCallbacks == null || mCallbacks.menuOptions() == null || mCallbacks.menuOptions().list() == null) {
            return;
        }
        // Matching is by id and stops at the first hit. An unknown id leaves the current
        // activation unchanged.
        for (int i = 0; i < mCallbacks.menuOptions().list().size(); i++) {
            if (id.equals(mCallbacks.menuOptions().list().get(i).id)) {
                setActivatedPosition(i);
                break;
            }
        }
    }


    private void setActivatedPosition(int position) {
        // INVALID_POSITION keeps the previous position but still reapplies scrolling and
        // restyling.
        if (position != ListView.INVALID_POSITION) {
            mActivatedPosition = position;
        }

        // Keep the item unchecked; the adapter styles the activated item itself
        getListView().setItemChecked(mActivatedPosition, false);
        // Make sure the selected item is visible, scrolling the list if needed
        getListView().setSelection(mActivatedPosition);

        getListView().setSelected(true);

        // Invalidating forces every row through getView again, so the activated styling moves to
        // the new row.
        adapter.notifyDataSetInvalidated();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // If we are not on a tablet, update the analytics screen here
        if (!PPTheme.isTablet()) {
            // On tablets the screen is reported somewhere other than this fragment, so it is only
            // recorded here on phones.
            KGAnalyticsManager.sharedInstance().setScreen(((SettingsViewController)getActivity()).screenName());
        }
    }

    public void dataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The host activity's side: the menu options, the pane mode and the picked option.
     */
    public interface Callbacks {

        MenuOptions menuOptions();

        boolean isTwoPaneMode();

        void onItemSelected(String id);
    }
}
