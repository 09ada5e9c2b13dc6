/*
 * Shows a chat session from the Zopim SDK as list rows and sends the user's row actions back to
 * it. start opens a new ChatApi session or resumes the existing one, fills the row snapshot and
 * registers three observers. Agent and chat-log callbacks rebuild snapshots of the data source and
 * swap them in on the UI thread, and getView then inflates one layout per ChatLog type plus a
 * trailing typing-indicator row. Taps on options, rating buttons and images go to the send
 * overloads or open an image fragment through the activity. start must run before any send, pause
 * removes the observers, and stop also ends the chat so that the next start builds a fresh
 * session.
 */
package net.selnevel.zopim.client.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zopim.android.sdk.R;
import com.zopim.android.sdk.api.ChatApi;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.data.observers.AgentsObserver;
import com.zopim.android.sdk.data.observers.ChatLogObserver;
import com.zopim.android.sdk.data.observers.ConnectionObserver;
import com.zopim.android.sdk.model.Agent;
import com.zopim.android.sdk.model.Attachment;
import com.zopim.android.sdk.model.ChatLog;
import com.zopim.android.sdk.model.Connection;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selnevel.zopim.client.Constants;
import net.selnevel.zopim.client.DisplayUtils;
import net.selnevel.zopim.client.RatingImageView;
import net.selnevel.zopim.client.base.ZopimMainActivity;
import net.selnevel.zopim.client.chatdetail.ZopimImageViewFragment;

import org.apache.commons.lang3.StringUtils;

public class ZopimListAdapter extends BaseAdapter {
    /**
     * The constructor creates these observers once, and resume and pause add and remove those same
     * instances, so the references must not be replaced or the deletes would not match the
     * registrations.
     */
    private       AgentsObserver agentsObserver;
    private       ConnectionObserver connectionObserver;
    private       ChatLogObserver chatLogObserver;
    /**
     * The activity is used for inflation, resources, themes, runOnUiThread and replaceFragment.
     */
    private final ZopimMainActivity context;
    private final ZopimChat.SessionConfig sessionConfig;
    /**
     * Set by start and cleared by stop; every send overload calls through it, so start must have
     * run before any row action sends anything.
     */
    private ChatApi chat;
    /**
     * Maps an uploaded file name to a local file path; an ATTACHMENT_UPLOAD row shows the picture
     * only when its file name is a key here, and otherwise shows a "<name> Sent" text.
     */
    Map<String, String> imageList = new HashMap<String, String>();
    /**
     * Snapshot of the chat log in data-source order; it is replaced as a whole on the UI thread
     * and never edited in place.
     */
    private List<ChatLog> chatLogList = new ArrayList<ChatLog>();
    /**
     * Nick whose typing state drives the trailing row; it stays empty until getView binds a
     * MEMBER_JOIN row whose nick contains "agent", so the indicator is hidden until then.
     */
    private        String agentNick  = "";
    /**
     * Runs parallel to chatLogList: entry i tells whether row i, when it is an agent message,
     * shows the avatar and the name.
     */
    private        List<Boolean> profileIconToShowList = new ArrayList<Boolean>();
    /**
     * Null until the first runnable posted by doNotifyDataSetChanged has run; the typing row
     * checks for null, but agent rows use the map directly.
     */
    private        Map<String, Agent> agents;

    /**
     * Only creates the observers; nothing is registered or read until start is called.
     */
    public ZopimListAdapter(ZopimMainActivity context, ZopimChat.SessionConfig sessionConfig) {

        this.context = context;
        this.sessionConfig = sessionConfig;

        // Connection updates are ignored, but this observer is still added and removed together
        // with the other two.
        connectionObserver = new ConnectionObserver() {
            @Override
            public void update(Connection arg) {

            }
        };

        agentsObserver = new AgentsObserver() {
            @Override
            public void update(Map<String, Agent> arg) {
                // Ignores the passed map and rebuilds every snapshot from the data source.
                doNotifyDataSetChanged();
            }
        };

        chatLogObserver = new ChatLogObserver() {
            @Override
            public void update(LinkedHashMap<String, ChatLog> arg) {
                // Same as the agent observer: a full rebuild rather than applying the passed map.
                doNotifyDataSetChanged();
            }
        };
    }

    /**
     * Converts with the system display density and truncates: at density 1.5, 55 dp gives 82 px,
     * since 82.5 is cut down.
     */
    private static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The inverse of dpToPx, with the same truncation: at density 2.0, 301 px gives 150 dp.
     */
    private static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Static, so the flag outlives one adapter: the first start builds a session from
     * sessionConfig and later starts resume it, until stop clears the flag.
     */
    private static boolean hasSession = false;

    /**
     * Rebuilds both snapshot lists, then posts them with notifyDataSetChanged to the UI thread so
     * observer callbacks can trigger a redraw.
     */
    private void doNotifyDataSetChanged(){
        final List<ChatLog> tempList = new ArrayList<ChatLog>();
        final List<Boolean> tempProfileIconShowList = new ArrayList<Boolean>();
        // Each entry takes the flag left by the previous entry, which is true at the start and
        // after any non-agent entry. For [VISITOR, AGENT, AGENT, VISITOR, AGENT] the flags are
        // [true, true, false, false, true].
        boolean isMainAgent = true;
        for (String key : ZopimChat.getDataSource().getChatLog().keySet()) {
            ChatLog chatLog = ZopimChat.getDataSource().getChatLog().get(key);
            tempList.add(chatLog);
            if(isMainAgent){
                tempProfileIconShowList.add(true);
            }else{
                tempProfileIconShowList.add(false);
            }
            // only the first of consecutive agent messages shows the profile icon
            isMainAgent = (chatLog.getType() == ChatLog.Type.CHAT_MSG_AGENT) ? false : true;
        }
        // Both lists are replaced together on the UI thread, just before the notification, so
        // getView can index profileIconToShowList with the same position as chatLogList.
        final Map<String, Agent> tempAgents = ZopimChat.getDataSource().getAgents();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatLogList = tempList;
                profileIconToShowList = tempProfileIconShowList;
                agents = tempAgents;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Chooses build or resume from the static flag, then shows the current log and only after that
     * registers the observers.
     */
    public void start(){
        if ( ! hasSession) {
            chat = sessionConfig.build(context);
            hasSession = true;
        } else {
            chat = ZopimChat.resume(context);
        }
        // Filling the snapshot here means existing history appears even if no observer callback
        // ever arrives.
        doNotifyDataSetChanged();
        resume();
    }

    private void resume(){
        ZopimChat.getDataSource().addConnectionObserver(connectionObserver);
        ZopimChat.getDataSource().addAgentsObserver(agentsObserver);
        ZopimChat.getDataSource().addChatLogObserver(chatLogObserver);
    }

    /**
     * Only detaches the observers; the session stays open, and a later start resumes it because
     * hasSession is still true.
     */
    public void pause(){
        ZopimChat.getDataSource().deleteConnectionObserver(connectionObserver);
        ZopimChat.getDataSource().deleteAgentsObserver(agentsObserver);
        ZopimChat.getDataSource().deleteChatLogObserver(chatLogObserver);
    }

    /**
     * After detaching, ends the chat and clears hasSession so the next start calls
     * sessionConfig.build again. When chat is already null, only the observers are removed and the
     * flag is left unchanged.
     */
    public void stop(){
        pause();
        if(chat != null) {
            chat.endChat();
            chat = null;
            hasSession = false;
        }
    }

    @Override
    public int getCount() {
        // One row more than the log holds, for the typing indicator; an empty log still yields one
        // row.
        return chatLogList  != null ? chatLogList.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // The position just past the log returns null, which getView treats as the typing row:
        // with 3 entries, positions 0 to 2 give ChatLogs and position 3 gives null.
        return chatLogList != null && position < chatLogList.size() ? chatLogList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position offset by 10000, so a message's id changes when rows before it
        // shift.
        return 10000+position;
    }

    /**
     * Ignores a null URL; otherwise passes it under the "url" key to a new image fragment and asks
     * the activity to put it in the fragment container with the tag "IMAGE_SHOW_FRAGMENT".
     */
    private void showImage(String url){
        if(url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            ZopimImageViewFragment zopimImageViewFragment = new ZopimImageViewFragment();
            zopimImageViewFragment.setArguments(bundle);
            context.replaceFragment(zopimImageViewFragment, Constants.FRAGMENT_CONTAINTER, "IMAGE_SHOW_FRAGMENT");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = null;
        CharSequence time = "";
        final ChatLog chatLog = (ChatLog)getItem(position);
        if (chatLog == null) {
            // trailing row: shows the typing indicator
            convertView = getCommonView(parent);
            final TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setVisibility(View.GONE);
            // The typing text appears only when agentNick is in the snapshot and its isTyping
            // value is non-null and true; the null check comes first so that unboxing cannot
            // throw.
            if(agents !=null && agents.containsKey(agentNick) && agents.get(agentNick).isTyping() != null && agents.get(agentNick).isTyping()) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(context.getResources().getString(R.string.net_selnevel_zopim_agent_typing_message));
            }
        } else {
            // Timestamps use a 12-hour clock with an AM/PM marker, for example "3:05 PM"; a null
            // timestamp gives an empty string, which SYSTEM_OFFLINE rows then print as their
            // prefix.
            time = chatLog.getTimestamp() != null
                    ? DateFormat.format("h:mm aa", new Date(chatLog.getTimestamp()))
                    : "";
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (chatLog.getType()) {
                case CHAT_MSG_AGENT:
                    convertView = inflater.inflate(R.layout.net_selnevel_zopim_chat_agent_item_layout, parent, false);
                    RoundedImageView profileIcon = (RoundedImageView)convertView.findViewById(R.id.profileIcon);
                    TextView agentName = (TextView) convertView.findViewById(R.id.agentName);
                    agentName.setText(chatLog.getDisplayName());

                    // The same position indexes both snapshot lists, which is why they are swapped
                    // together.
                    if(profileIconToShowList.get(position)) {
                        profileIcon.setVisibility(View.VISIBLE);
                        agentName.setVisibility(View.VISIBLE);
                    }else {
                        agentName.setVisibility(View.GONE);
                        profileIcon.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.pxFromDp(context, 55), RelativeLayout.ALIGN_LEFT);
                        params.setMargins(0, 0,DisplayUtils.pxFromDp(context, 6), 0);
                        profileIcon.setLayoutParams(params);
                    }

                    // The avatar loads only when the sender's nick is in the agent snapshot and
                    // has a URI; the placeholder shows while it loads.
                    if(agents.containsKey(chatLog.getNick()) && agents.get(chatLog.getNick()).getAvatarUri() !=null){
                        Picasso.with(context)
                                .load(agents.get(chatLog.getNick()).getAvatarUri())
                                .placeholder(R.drawable.net_selnevel_zopim_agent_profile_placeholder)
                                .into(profileIcon);
                    }

                    final TextView agentTextView = (TextView)convertView.findViewById(R.id.agentTextView);
                    agentTextView.setText(String.format("%s", chatLog.getMessage()));
                    // An attachment with a thumbnail replaces the text bubble with an image.
                    if((chatLog.getAttachment() != null) && (chatLog.getAttachment().getThumbnail() != null)) {
                        agentTextView.setVisibility(View.GONE);
                        final ImageView attachmentFromAgentImageView = (ImageView)convertView.findViewById(R.id.cellImageView);
                        attachmentFromAgentImageView.setVisibility(View.VISIBLE);
                        // load the thumbnail first, then the full image with the thumbnail as placeholder
                        Picasso.with(context)
                                .load(chatLog.getAttachment().getThumbnail().toString())
                                .resize(400,400).centerCrop().into(attachmentFromAgentImageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Runs after the thumbnail is shown; without a full URL
                                        // the thumbnail stays.
                                        if (chatLog.getAttachment().getUrl() == null) {
                                            return;
                                        }
                                        // The full image uses the shown thumbnail as its
                                        // placeholder and the same 400x400 crop, so the swap keeps
                                        // the picture's size and shows no blank frame.
                                        Picasso.with(context)
                                                .load(chatLog.getAttachment().getUrl().toString())
                                                .placeholder(attachmentFromAgentImageView.getDrawable())
                                                .resize(400,400)
                                                .centerCrop()
                                                .into(attachmentFromAgentImageView);
                                    }
                                    @Override public void onError() {}
                                });

                        // Tapping opens the full-size image, but only when a full URL exists.
                        if(chatLog.getAttachment().getUrl() != null) {
                            attachmentFromAgentImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showImage(chatLog.getAttachment().getUrl().toString());
                                }
                            });
                        }

                        // The name moves below the image and to the right of the avatar, since
                        // there is no text bubble to sit under.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.BELOW,R.id.cellImageView);
                        params.addRule(RelativeLayout.RIGHT_OF,R.id.profileIcon);
                        agentName.setLayoutParams(params);

                    }else{
                        //add button
                        if(chatLog.getOptions().length > 0) {
                            LinearLayout llOptions = (LinearLayout)convertView.findViewById(R.id.optionsLinearLayout);
                            llOptions.setVisibility(View.VISIBLE);
                            ChatLog.Option[] options = chatLog.getOptions();
                            // -1 means that no option has been selected.
                            int selectedItemIndex = -1;
                            for(int counter = 0; counter < options.length; counter++) {
                                if(options[counter].isSelected()) {
                                    selectedItemIndex = counter;
                                    break;
                                }
                            }
                            // Once an option is selected, only that option is drawn, in white on
                            // the visitor's rounded background with its circle hidden and with no
                            // click listener. For options [Yes, No] with No selected, one row
                            // reading "No" is shown.
                            if(selectedItemIndex >= 0){
                                View rowView = inflater.inflate(R.layout.net_selnevel_zopim_chat_option_cell_layout, parent, false);
                                LinearLayout llOptionsBackground = (LinearLayout)rowView.findViewById(R.id.llOptions);
                                // setBackground needs API 16 (JELLY_BEAN); older devices use
                                // setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) llOptionsBackground.setBackground(getDrawable(R.drawable.net_selnevel_zopim_rounded_corner_for_visitor));
                                else llOptionsBackground.setBackgroundDrawable(getDrawable(R.drawable.net_selnevel_zopim_rounded_corner_for_visitor));
                                ImageView circleImageView = (ImageView)rowView.findViewById(R.id.optionCellCircleImageView);
                                circleImageView.setVisibility(View.GONE);
                                TextView tvOption = (TextView)rowView.findViewById(R.id.optionCellTextView);
                                tvOption.setText(options[selectedItemIndex].getLabel());
                                tvOption.setTextColor(Color.WHITE);
                                // Rows are appended to the container of a freshly inflated layout,
                                // so repeated getView calls do not stack duplicate options.
                                llOptions.addView(rowView);
                            }else {
                                // With nothing selected, each option becomes a row that sends its
                                // label as a chat message when tapped.
                                for (int counter = 0; counter < options.length; counter++) {
                                    View rowView = inflater.inflate(R.layout.net_selnevel_zopim_chat_option_cell_layout, parent, false);
                                    TextView tvOption = (TextView) rowView.findViewById(R.id.optionCellTextView);
                                    tvOption.setText(options[counter].getLabel());
                                    tvOption.setOnClickListener(onOptionClickListner(options[counter].getLabel()));
                                    llOptions.addView(rowView);
                                }
                            }
                        }else{
                            LinearLayout llOptions = (LinearLayout)convertView.findViewById(R.id.optionsLinearLayout);
                            llOptions.setVisibility(View.GONE);
                        }
                    }
                    break;
                case CHAT_MSG_VISITOR:
                    convertView = inflater.inflate(R.layout.net_selnevel_zopim_chat_visitor_item_layout, parent, false);
                    final TextView textView = (TextView)convertView.findViewById(R.id.visitorTextView);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("%s", chatLog.getMessage()));
                    break;
                case CHAT_RATING:
                    convertView = inflater.inflate(R.layout.net_selnevel_zopim_chat_rating_layout, parent, false);
                    RatingImageView rateUpImageView = (RatingImageView)convertView.findViewById(R.id.rateVoteUpImageView);
                    RatingImageView rateDownImageView = (RatingImageView)convertView.findViewById(R.id.rateVoteDownImageView);
                    if(chatLog.getRating() == ChatLog.Rating.GOOD) {
                        rateUpImageView.setImageResource(R.drawable.net_selnevel_zopim_vote_up);
                        rateDownImageView.setImageResource(R.drawable.net_selnevel_zopim_vote_down_white);
                        rateUpImageView.setChecked(true);
                        rateDownImageView.setChecked(false);
                    } else if(chatLog.getRating() == ChatLog.Rating.BAD) {
                        rateDownImageView.setImageResource(R.drawable.net_selnevel_zopim_vote_down);
                        rateUpImageView.setImageResource(R.drawable.net_selnevel_zopim_vote_up_white);
                        rateDownImageView.setChecked(true);
                        rateUpImageView.setChecked(false);
                    } else {
                        rateUpImageView.setImageResource(R.drawable.net_selnevel_zopim_vote_up_white);
                        rateDownImageView.setImageResource(R.drawable.net_selnevel_zopim_vote_down_white);
                        rateUpImageView.setChecked(false);
                        rateDownImageView.setChecked(false);
                    }
                    // Each target is fixed at bind time: a checked button sends UNRATED to clear
                    // the rating, and an unchecked one sends its own rating. With GOOD, tapping up
                    // sends UNRATED and tapping down sends BAD.
                    rateUpImageView.setOnClickListener(rateChat(rateUpImageView.isChecked() ? ChatLog.Rating.UNRATED : ChatLog.Rating.GOOD));
                    rateDownImageView.setOnClickListener(rateChat(rateDownImageView.isChecked() ? ChatLog.Rating.UNRATED : ChatLog.Rating.BAD));
                    break;
                case MEMBER_JOIN:
                    // Remembers the joining nick for the typing row when it contains "agent"; the
                    // join itself is drawn as an empty row.
                    if(chatLog.getNick().contains("agent")) agentNick  = chatLog.getNick();
                    convertView = getEmptyView(parent);
                    break;
                case MEMBER_LEAVE:
                    convertView = getCommonView(parent);
                    final TextView memberLeaveTextView = (TextView)convertView.findViewById(R.id.textView);
                    memberLeaveTextView.setText(String.format("%s left the chat", chatLog.getDisplayName()));
                    break;
                case SYSTEM_OFFLINE:
                    convertView = getCommonView(parent);
                    final TextView systemOfflineTextView = (TextView)convertView.findViewById(R.id.textView);
                    // Gives, for example, "3:05 PM System offline", or " System offline" when
                    // there is no timestamp.
                    systemOfflineTextView.setText(String.format("%s System offline", time));
                    break;
                case ATTACHMENT_UPLOAD:
                    convertView = inflater.inflate(R.layout.net_selnevel_zopim_chat_visitor_item_layout, parent, false);
                    if(imageList.containsKey(chatLog.getFileName())){
                        ImageView visitorImageView = (ImageView)convertView.findViewById(R.id.visitorImageView);
                        visitorImageView.setVisibility(View.VISIBLE);
                        // Loads straight from the local file, cropped to 400x400.
                        Picasso.with(context)
                                .load(new File(imageList.get(chatLog.getFileName())))
                                .resize(400,400)
                                .centerCrop()
                                .into(visitorImageView);

                        visitorImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imagePathFullLocal = "file://"+imageList.get(chatLog.getFileName());
                                showImage(imagePathFullLocal);
                            }
                        });

                    }else{
                        TextView visitorTextView = (TextView)convertView.findViewById(R.id.visitorTextView);
                        visitorTextView.setVisibility(View.VISIBLE);
                        visitorTextView.setText(String.format("%s Sent", chatLog.getFileName()));
                    }
                    break;
                // Although default sits mid-switch, Java still matches the later CHAT_MSG_SYSTEM,
                // CHAT_MSG_TRIGGER and UNKNOWN cases first, so only unlisted types reach it.
                default:
                    convertView = getEmptyView(parent);
                    break;
                case CHAT_MSG_SYSTEM:
                    convertView = getCommonView(parent);
                    final TextView systemMessageTextView = (TextView)convertView.findViewById(R.id.textView);
                    systemMessageTextView.setText(String.format("%s", chatLog.getMessage()));
                    break;
                case CHAT_MSG_TRIGGER:
                    convertView = getCommonView(parent);
                    final TextView triggerMessageTextView = (TextView)convertView.findViewById(R.id.textView);
                    triggerMessageTextView.setText(String.format("%s", chatLog.getMessage()));
                    break;
                case UNKNOWN:
                    convertView = getEmptyView(parent);
            }
        }
        return convertView;
    }

    /**
     * The label is captured at bind time, and tapping sends it through send(String), which trims
     * it.
     */
    private View.OnClickListener onOptionClickListner(final String text){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(text);
            }
        };
    }

    /**
     * Shows the already-rated message as a long toast and sends nothing.
     */
    private View.OnClickListener alreadyRated(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, R.string.net_selnevel_zopim_chat_already_rated_message, Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * The rating is captured at bind time and goes through the private send(Rating), which drops
     * null.
     */
    private View.OnClickListener rateChat(final ChatLog.Rating type){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    send(type);
            }
        };
    }

    /**
     * Placeholder row for join, unknown and unlisted types.
     */
    private View getEmptyView(ViewGroup parent){
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.net_selnevel_zopim_empty_row, parent, false);
    }

    /**
     * Single-TextView layout shared by the typing, leave, offline, system and trigger rows.
     */
    private View getCommonView(ViewGroup parent){
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.net_selnevel_zopim_chat_text_layout, parent, false);
    }

    void send(String message) {
        // trimToNull turns null, empty and whitespace-only text into null, so nothing is sent; "
        // hi " sends "hi".
        String trimmedMessage = StringUtils.trimToNull(message);
        if (trimmedMessage != null) {
            chat.send(trimmedMessage);
        }
    }

    /**
     * A null file is ignored; when deleteAfterSend is true, the file is deleted as soon as
     * chat.send returns.
     */
    void send(File file, boolean deleteAfterSend) {
        if (file != null) {
            chat.send(file);
            if (deleteAfterSend) {
                file.delete();
            }
        }
    }

    private void send(final ChatLog.Rating type) {
            // A null rating sends nothing.
            if(type != null) chat.sendChatRating(type);
    }

    private Drawable getDrawable(int id){
        // On Lollipop and later the theme-aware overload is used; older versions fall back to the
        // unthemed lookup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) return context.getResources().getDrawable(id,context.getTheme());
        else return  context.getResources().getDrawable(id);
    }

    /**
     * Builds an agent message whose getAttachment returns a new Attachment on each call, with
     * fixed thumbnail and full-image URLs; a malformed URL would leave that getter returning null.
     */
    private ChatLog createTestChatLog(){
        ChatLog chatLog = new ChatLog("TestAgent", ChatLog.Type.CHAT_MSG_AGENT,"Here's an image") {
            @Override
            public Attachment getAttachment() {
                return new Attachment() {
                    @Override
                    public URL getThumbnail() {
                        URL url = null;
                        try {
                            url = new URL("https://photos.example/2015/11/red-rose-flower-thumbnail.jpg?w=630");
                        } catch (MalformedURLException e) {

                        }
                        return url;
                    }

                    @Override
                    public URL getUrl() {
                        URL url = null;
                        try {
                            url = new URL("https://static.pexels.com/photos/4825/red-love-romantic-flowers.jpg");
                        } catch (MalformedURLException e) {

                        }
                        return url;
                    }
                };
            }
        };
        return chatLog;
    }

    /**
     * Wraps the thumbnail in a horizontal layout that opens the full image on tap when a URL
     * exists; without a thumbnail it returns a bare ImageView.
     */
    private View addTestImage(final ChatLog chatLog){
        if(chatLog.getAttachment().getThumbnail() != null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView imageView = new ImageView(context);
            Picasso.with(context)
                    .load(chatLog.getAttachment().getThumbnail().toString())
                    .into(imageView);

            if (chatLog.getAttachment().getUrl() != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(chatLog.getAttachment().getUrl().toString());
                    }
                });
            }
            linearLayout.addView(imageView);
            // The layout params exist only after addView, so the 150x100 dp size is set afterward,
            // giving 300x200 px at density 2.0.
            imageView.getLayoutParams().width = dpToPx(150);
            imageView.getLayoutParams().height = dpToPx(100);
            return linearLayout;
        }else{
            return new ImageView(context);
        }
    }
}
