package net.selnevel.zopim.client.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zopim.android.sdk.api.ZopimChat;

import net.selnevel.gowrap.R;
import net.selnevel.zopim.client.base.ZopimMainActivity;

/**
 * The chat: its log in a list, and a box whose text the send button sends. The chat runs while the fragment is
 * resumed and ends when the screen closes.
 */
public class ZopimChatFragment extends Fragment {
    private ZopimListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ZopimListAdapter((ZopimMainActivity) getActivity(), new ZopimChat.SessionConfig());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_selnevel_zopim_chat_fragment, container, false);
        ((ListView) view.findViewById(R.id.listView)).setAdapter(adapter);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        view.findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.send(editText.getText().toString());
                editText.setText("");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.start();
    }

    @Override
    public void onPause() {
        adapter.pause();
        super.onPause();
    }

    /** A screen rebuilt for a configuration change goes on with the chat; otherwise the chat ends. */
    @Override
    public void onDestroy() {
        if (!getActivity().isChangingConfigurations()) {
            adapter.stop();
        }
        super.onDestroy();
    }
}
