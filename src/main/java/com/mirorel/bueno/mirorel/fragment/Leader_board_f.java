/*
 * Shows a leaderboard of users for a chosen period in a RecyclerView. onCreateView loads "today"
 * first, and the options menu switches between today, yesterday, last week and last month. Each
 * switch sets one period flag, empties the shared list, requests that period and rebuilds the menu
 * so the checkmarks match the flags. Replies fill the list and install a fresh adapter over it. A
 * request counter makes only the most recent request's reply update the list.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.adapter.LeaderBoard_adpt;
import com.mirorel.bueno.mirorel.model.Leader_boardlist_req;
import com.mirorel.bueno.mirorel.model.Leader_boardlist_res;
import com.mirorel.bueno.mirorel.model.Leader_userlist_array;
import com.mirorel.bueno.mirorel.model.WebService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Leader_board_f extends Fragment {
    RecyclerView recyclerUsers;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private Context mcontext;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;

    /**
     * After any menu selection exactly one flag is true. All four are false on first display, even
     * though "today" is loaded then.
     */
    Boolean istoday = false;
    Boolean isyesterday = false;
    Boolean islastweek = false;
    Boolean islastmonth = false;

    /**
     * One list is shared by every request. It is cleared before each load, and successful replies
     * append to it.
     */
    ArrayList<Leader_userlist_array> leader_userlist_arrays = null;
    /**
     * Each load increments this counter so that replies to older requests can be recognised and
     * dropped.
     */
    private int requestCounter = 0;
    public static String TAG = "leader_board_f";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mcontext = getActivity().getApplicationContext();
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected would
        // not be called.
        setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_leader_board, container, false);
        leader_userlist_arrays = new ArrayList<Leader_userlist_array>();


        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        recyclerUsers = (RecyclerView) view.findViewById(R.id.recycler_leaderboard);
        recyclerUsers.setVisibility(View.VISIBLE);
        leader_userlist_arrays.clear();
        // The initial load is "today", matching the item checked by default in the menu.
        loadusersdata("today");

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_leader_filter, menu);
        MenuItem item_today = menu.findItem(R.id.today);
        // Today is checked unconditionally so the first menu, built while all flags are false,
        // matches the "today" data. A true flag below then checks its own item.
        item_today.setChecked(true);

        super.onCreateOptionsMenu(menu, inflater);
        if (istoday) {
            MenuItem item = menu.findItem(R.id.today);
            item.setChecked(true);
        }
        if (isyesterday) {
            MenuItem item = menu.findItem(R.id.yesterday);
            item.setChecked(true);
        }
        if (islastweek) {
            MenuItem item = menu.findItem(R.id.lastweeek);
            item.setChecked(true);
        }
        if (islastmonth) {
            MenuItem item = menu.findItem(R.id.lastmonth);
            item.setChecked(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.today:
                Log.e(TAG, "today_opt");
                istoday = true;
                isyesterday = false;
                islastmonth = false;
                islastweek = false;
                // Clearing before the load keeps the previous period's rows from mixing with the
                // new reply.
                leader_userlist_arrays.clear();
                loadusersdata("today");
                try {
                    // Invalidating the menu makes onCreateOptionsMenu run again so the checkmarks
                    // follow the flags just set.
                    getActivity().invalidateOptionsMenu();
                } catch (Exception e) {

                }
                break;

            case R.id.yesterday:
                Log.e(TAG, "yesterday_opt");
                istoday = false;
                isyesterday = true;
                islastmonth = false;
                islastweek = false;
                leader_userlist_arrays.clear();
                loadusersdata("yesterday");
                try {
                    getActivity().invalidateOptionsMenu();
                } catch (Exception e) {

                }
                break;

            case R.id.lastweeek:
                Log.e(TAG, "lastweek_opt");
                istoday = false;
                isyesterday = false;
                islastmonth = false;
                islastweek = true;
                leader_userlist_arrays.clear();
                loadusersdata("lastweek");
                try {
                    getActivity().invalidateOptionsMenu();
                } catch (Exception e) {

                }
                break;

            case R.id.lastmonth:
                Log.e(TAG, "lastmonth_opt");
                istoday = false;
                isyesterday = false;
                islastmonth = true;
                islastweek = false;
                leader_userlist_arrays.clear();
                loadusersdata("lastmonth");
                try {
                    getActivity().invalidateOptionsMenu();
                } catch (Exception e) {

                }
                break;

        }
        // Returns true for every item id, including ids that match no case.
        return true;
    }


    //loading userlist
    public void loadusersdata(String period) {
        String authToken = sharedPreferences.getString("authToken", "");
        Log.e(TAG, "authtoken_leader " + period);
        final String timePeriod = period;
        // Captures this request's number for the callback. For example, choosing yesterday (id 2)
        // then last week (id 3) makes the late reply for id 2 return early, since 2 does not equal
        // 3.
        final int requestId = ++requestCounter;
        final Leader_boardlist_req leader_boardlist_req = new Leader_boardlist_req(timePeriod);
        WebService.users().leaderboardlist(authToken, leader_boardlist_req).enqueue(new Callback<Leader_boardlist_res>() {
            @Override
            public void onResponse(Call<Leader_boardlist_res> call, Response<Leader_boardlist_res> response) {
                if (requestId != requestCounter) {
                    return;
                }
                Log.e(TAG, "res_code " + response.code());
                // Only code 200 fills the list. Any other code leaves it as it was after the
                // clear.
                if (response.code() == 200) {

                    // Each entry maps fullname to the name, completeCall to the rating column and
                    // gamification to the credit column of a Leader_userlist_array row.
                    for (int i = 0; i < response.body().getData().getLeaderBoardList().size(); i++) {
                        String usr_name = response.body().getData().getLeaderBoardList().get(i).getFullname();
                        String usr_rating = response.body().getData().getLeaderBoardList().get(i).getCompleteCall();
                        String usr_credit = response.body().getData().getLeaderBoardList().get(i).getGamification();
                        leader_userlist_arrays.add(new Leader_userlist_array(usr_name, usr_rating, usr_credit));
                        Log.e(TAG, "leader_arryr " + leader_userlist_arrays.size());
                    }

                    // A new adapter and a new layout manager are installed on every successful
                    // reply, each over the same shared list.
                    LeaderBoard_adpt leaderBoard_adpt = new LeaderBoard_adpt(leader_userlist_arrays);
                    LinearLayoutManager test = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerUsers.setHasFixedSize(false);
                    recyclerUsers.setLayoutManager(test);
                    recyclerUsers.setAdapter(leaderBoard_adpt);
                    leaderBoard_adpt.notifyDataSetChanged();
                }

            }

            // Transport failures are ignored, so the list stays empty after the clear and no
            // message is shown.
            @Override
            public void onFailure(Call<Leader_boardlist_res> call, Throwable t) {

            }
        });
    }

}
