/*
 * Loads the call inbox from the server in pages of 20 and shows the calls under date header rows.
 * onResume always reloads the first page and replaces the list; the Endless footer asks for later
 * pages, which are appended. The offset for each page is the number of call rows already held, not
 * counting headers. A row's click opens a dialog that streams the call's recording with a seek
 * bar, or, on a plan without recordings, shows a caution instead.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.loadmore.Endless;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.RecyclerViewClickListener;
import com.mirorel.bueno.mirorel.adapter.CallLog_inbox_adp;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.model.CallLog_Response;
import com.mirorel.bueno.mirorel.model.CallLog_inbox;
import com.mirorel.bueno.mirorel.model.CallLog_inbox_response;
import com.mirorel.bueno.mirorel.model.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The call inbox: the calls that got feedback or tags (Users.callLog_inboxlist), read or unread,
 * in pages of 20 by date (CallLog_inbox_adp; a row opens the call's details and marks it read, its
 * play button plays the call's recording).
 */
public class CallLog_Fragment_v2 extends Fragment {

    /**
     * The app's shared preferences file, from which the auth token, user id, plan name and hold
     * status are read.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    SharedPreferences sharedPreferences;
    InternetConnectionManager internetConnection;
    RecyclerView recyclerViewCallog;
    TextView info_nocalls;
    CallLog_inbox_adp callLog_inbox_adp;
    /**
     * Set from the first page and holding both kinds of row: date headers and calls.
     */
    ArrayList<CallLog_inbox> callLoglist;
    private Endless endless;
    /**
     * A no-op listener handed to the adapter, which requires one.
     */
    private RecyclerViewClickListener mListener = new RecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position, String url, String name1, String name2) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_calllog_v2, container, false);
        sharedPreferences = getActivity().getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        internetConnection = new InternetConnectionManager(getActivity());
        recyclerViewCallog = (RecyclerView) view.findViewById(R.id.callLogList);
        info_nocalls = (TextView) view.findViewById(R.id.info_nocalls);
        // This screen hides the dial-pad button that the shared layout includes.
        view.findViewById(R.id.floatingActionButton_dialpad).setVisibility(View.GONE);
        recyclerViewCallog.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL_LIST));
        recyclerViewCallog.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The footer that Endless shows while a page is loading.
        View loadingView = View.inflate(getActivity(), R.layout.layout_loading, null);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        callLog_inbox_adp = new CallLog_inbox_adp(mListener);
        // The click position indexes callLoglist, so it must be the same list the adapter shows.
        callLog_inbox_adp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                play(callLoglist.get(position));
            }
        });
        // Endless watches the scroll position and calls onLoadMore near the end of the list,
        // passing a page number that is not used here, since the offset comes from the list
        // itself.
        endless = Endless.applyTo(recyclerViewCallog, loadingView);
        endless.setAdapter(callLog_inbox_adp);
        endless.setLoadMoreListener(new Endless.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loaddata(false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from the first page on every resume, so marks and feedback made
        // elsewhere show up on return.
        loaddata(true);
    }

    // A row's play button, as the call log's (CallLog_Fragment.onItemClick): a plan with recordings, or a
    // voicemail, plays the call's recording along the dialog's seek bar; else the plan's caution
    private void play(CallLog_inbox log) {
        // A caution dialog takes the place of the player when the plan is "free" or the hold
        // status is "false", unless the call is a voicemail, which always plays.
        if ((sharedPreferences.getString("displayname", "").equals("free") || sharedPreferences.getString("getCallHold_status", "").equalsIgnoreCase("false")) && !log.getCallstatus().equals("Voice Mail")) {
            View caution = getLayoutInflater().inflate(R.layout.recording_play_caution, null);
            final AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity()).setView(caution).show();
            caution.findViewById(R.id.layoutcaution_call_recording).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog1.dismiss();
                }
            });
            return;
        }
        // Each dialog gets its own player, released only by the close button.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        View dialogView = getLayoutInflater().inflate(R.layout.recording_play_dialog, null);
        final ImageView btn_recordingPlay = (ImageView) dialogView.findViewById(R.id.btn_recordingPlay);
        final SeekBar seekBarProgress = (SeekBar) dialogView.findViewById(R.id.SeekBarplay);
        boolean incoming = log.getCallType().equals("Incoming");
        // The other party is the caller on incoming calls and the callee otherwise, shown by name,
        // or by number when the name is empty; for an outgoing call with an empty toName, the To
        // number appears in "You called …".
        String other = incoming ? log.getFromName().equals("") ? log.getFrom() : log.getFromName() : log.getToName().equals("") ? log.getTo() : log.getToName();
        // The user's own side is the opposite end of the call, shown after "via".
        String own = incoming ? log.getToName().equals("") ? log.getTo() : log.getToName() : log.getFromName().equals("") ? log.getFrom() : log.getFromName();
        ((TextView) dialogView.findViewById(R.id.callingstate)).setText(incoming ? other + " called you" : "You called " + other);
        ((TextView) dialogView.findViewById(R.id.callfromnumber)).setText("via " + own);
        ((TextView) dialogView.findViewById(R.id.callingtime)).setText(log.getTime());
        // Moves the seek bar once a second while audio plays and stops reposting once it pauses or
        // ends; the play button runs it again to restart.
        final Runnable progress = new Runnable() {
            @Override
            public void run() {
                seekBarProgress.setProgress(mediaPlayer.getCurrentPosition());
                if (mediaPlayer.isPlaying()) seekBarProgress.postDelayed(this, 1000);
            }
        };
        dialogView.findViewById(R.id.layoutplay_call_recording).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles play and pause; the icon is picked after the toggle, so it
                // shows the state the player is now in.
                if (mediaPlayer.isPlaying()) mediaPlayer.pause(); else mediaPlayer.start();
                btn_recordingPlay.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
                progress.run();
            }
        });
        // Not cancelable, so the close button is the only way out and the player is always
        // released with it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).setCancelable(false).show();
        dialogView.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Callbacks are removed before release, because the runnable calls the player and
                // must not run after it is freed.
                seekBarProgress.removeCallbacks(progress);
                mediaPlayer.release();
            }
        });
        // Playback errors close the dialog through the same close path, and returning true marks
        // the error as handled.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                dialogView.findViewById(R.id.btnclose).performClick();
                return true;
            }
        });
        final View playView = dialogView.findViewById(R.id.layoutplay_call_recording);
        // Play stays disabled until the audio is ready, since start() before prepare completes is
        // invalid.
        playView.setEnabled(false);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration and current position are both in milliseconds, so the seek bar range
                // matches the positions written by the runnable.
                seekBarProgress.setMax(mediaPlayer.getDuration());
                playView.setEnabled(true);
                // The simulated click starts playback as soon as the stream is ready.
                playView.performClick();
            }
        });
        try {
            mediaPlayer.setDataSource(log.getRecordingUrl());
            // Prepares asynchronously, so the network fetch does not block the main thread;
            // onPrepared continues from here.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad or missing URL closes the dialog and releases the player.
            dialogView.findViewById(R.id.btnclose).performClick();
        }
    }

    private void loaddata(final boolean first) {
        // With no network the request is skipped, and nothing marks the loading footer as
        // complete.
        if (!internetConnection.isConnectingToInternet()) {
            return;
        }
        int shown = 0;
        if (!first && callLoglist != null) {
            for (CallLog_inbox log : callLoglist) {
                // Only call rows count towards the offset, so with 2 date headers and 20 calls
                // held, skip is 20.
                if (!log.isDatelayoutShow()) shown++;
            }
        }
        final int skip = shown;
        Map<String, String> map = new HashMap<>();
        map.put("skip", String.valueOf(skip));
        map.put("limit", "20");
        WebService.users().callLog_inboxlist(sharedPreferences.getString("authToken", ""), "android", sharedPreferences.getString("_id", ""), map).enqueue(new Callback<CallLog_inbox_response>() {
            @Override
            public void onResponse(Call<CallLog_inbox_response> call, Response<CallLog_inbox_response> response) {
                // A failed answer, or a fragment no longer attached to its activity, ends the
                // loading state without changing the list.
                if (response.code() != 200 || response.body() == null || response.body().getData() == null || getActivity() == null) {
                    endless.loadMoreComplete();
                    return;
                }
                ArrayList<CallLog_inbox> logs = new ArrayList<>();
                // A later page continues from the last held row's date, so a page starting on that
                // same day adds no second header.
                String lastDate = first || callLoglist == null || callLoglist.isEmpty() ? "" : callLoglist.get(callLoglist.size() - 1).getDate();
                for (CallLog_Response.Data d : response.body().getData()) {
                    if (!d.getDateToShow().equals(lastDate)) {
                        lastDate = d.getDateToShow();
                        // A header row is added whenever the date changes, for example calls on
                        // two days produce two headers.
                        logs.add(new CallLog_inbox(true, lastDate));
                    }
                    // the latest feedback on the call
                    CallLog_Response.Feedback fb = d.getFeedbacks().isEmpty() ? null : d.getFeedbacks().get(d.getFeedbacks().size() - 1);
                    // The page label is skip / 20, so an offset of 40 gives "2"; the tag text is
                    // the list's bracketed form, or empty when there are no tags.
                    logs.add(new CallLog_inbox(false, d.getCallType(), d.getTimeZone(), d.getFrom(), d.getTo(), d.getDateToShow(), d.getTime(), d.get_id(),
                            d.getDateToShow(), d.getCreatedDate(), d.getContactName(), d.getCallDuration(), d.getContactId(), d.getToName(), d.getFromName(),
                            d.getCallStatus(), d.getCallerName(), d.getCallSid(), "", "", fb == null ? "" : fb.get_id(), fb == null ? "" : fb.getCreatedDate(),
                            fb == null ? "" : fb.getFeedback(), fb == null ? "" : fb.getUserName(), d.getChNumberId(), d.getWarmTransferFlag(),
                            d.getDeviceLowCreditFlage(), d.getNetworkDisturbance(), d.getCreditFlage(), d.getContactEmail(), d.getContactCompany(),
                            d.getContactType(), d.getRead(), d.getExtensionCall(), d.getCallNotes(), d.getWarmTransferTo(), d.getWarmTransferFrom(),
                            d.getRecordingUrl(), d.getRecordingStatus(), String.valueOf(skip / 20), d.getTranscriptionText(), d.getFeedbacks().size(),
                            d.getTagNames(), d.getTagNames().isEmpty() ? "" : String.valueOf(d.getTagNames()), d.getTagNames().size()));
                }
                // The first page replaces the list and refreshes the no-calls message; later pages
                // are only appended.
                if (first) {
                    callLoglist = logs;
                    callLog_inbox_adp.setData(getActivity(), callLoglist, getActivity(), "", mListener, new ArrayList<String>());
                    info_nocalls.setVisibility(callLoglist.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    callLog_inbox_adp.addData(logs, "");
                }
                // A full page of 20 means more may follow; a shorter one, such as 13, ends paging.
                endless.setLoadMoreAvailable(response.body().getData().size() == 20);
                endless.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<CallLog_inbox_response> call, Throwable t) {
                // On network failure the loading footer is cleared and paging stays available for
                // another try.
                endless.loadMoreComplete();
            }
        });
    }
}
