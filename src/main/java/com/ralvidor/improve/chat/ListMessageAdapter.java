/*
 * Rows of a chat room: the signed-in user's own messages (idSender == StaticConfig.UID) on the
 * right with the user's avatar, everyone else's on the left with the sender's avatar from the
 * map, keyed by sender id. A missing avatar shows the bundled default_avata.
 */
package com.ralvidor.improve.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvidor.improve.R;
import com.ralvidor.improve.data.StaticConfig;
import com.ralvidor.improve.model.Consersation;
import com.ralvidor.improve.model.Message;

import java.util.HashMap;

/**
 * Reads messages straight from the conversation's list on every call, so whoever adds to that list
 * must call notifyDataSetChanged for new rows to show.
 */
public class ListMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Consersation consersation;
    /**
     * Avatars of other senders keyed by idSender; may be null, and a sender absent from it gets
     * the default image.
     */
    private HashMap<String, Bitmap> bitmapAvata;
    /**
     * The signed-in user's own avatar; null means the default image.
     */
    private Bitmap bitmapAvataUser;

    public ListMessageAdapter(Context context, Consersation consersation, HashMap<String, Bitmap> bitmapAvata, Bitmap bitmapAvataUser) {
        this.context = context;
        this.consersation = consersation;
        this.bitmapAvata = bitmapAvata;
        this.bitmapAvataUser = bitmapAvataUser;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so own messages inflate the user layout and all
        // others the friend layout.
        if (viewType == ChatActivity.VIEW_TYPE_USER_MESSAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_item_message_user, parent, false);
            return new ItemMessageUserHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_item_message_friend, parent, false);
            return new ItemMessageFriendHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position indexes the same list getItemViewType read, so the type and the content refer
        // to one message.
        Message message = consersation.getListMessageData().get(position);
        // The holder class mirrors the view type, so the cast in each branch matches what
        // onCreateViewHolder made.
        if (holder instanceof ItemMessageUserHolder) {
            ItemMessageUserHolder userHolder = (ItemMessageUserHolder) holder;
            userHolder.txtContent.setText(message.text);
            if (bitmapAvataUser != null) {
                userHolder.avata.setImageBitmap(bitmapAvataUser);
            } else {
                userHolder.avata.setImageResource(R.drawable.default_avata);
            }
        } else {
            ItemMessageFriendHolder friendHolder = (ItemMessageFriendHolder) holder;
            friendHolder.txtContent.setText(message.text);
            Bitmap currentAvata = null;
            // The null map check lets a caller pass no avatars at all.
            if (bitmapAvata != null) {
                currentAvata = bitmapAvata.get(message.idSender);
            }
            if (currentAvata != null) {
                friendHolder.avata.setImageBitmap(currentAvata);
            } else {
                friendHolder.avata.setImageResource(R.drawable.default_avata);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // StaticConfig.UID must be set before any row is laid out, since equals is called on it; a
        // message with a null idSender counts as a friend's.
        return StaticConfig.UID.equals(consersation.getListMessageData().get(position).idSender)
                ? ChatActivity.VIEW_TYPE_USER_MESSAGE : ChatActivity.VIEW_TYPE_FRIEND_MESSAGE;
    }

    @Override
    public int getItemCount() {
        // The item count is the list's size at the moment the RecyclerView asks.
        return consersation.getListMessageData().size();
    }

    /**
     * Holder for the user layout, caching its text and avatar views so binding does no lookups.
     */
    class ItemMessageUserHolder extends RecyclerView.ViewHolder {
        TextView txtContent;
        ImageView avata;

        ItemMessageUserHolder(View itemView) {
            super(itemView);
            txtContent = itemView.findViewById(R.id.textContentUser);
            avata = itemView.findViewById(R.id.imageViewUser);
        }
    }

    /**
     * Same for the friend layout, with its own view ids.
     */
    class ItemMessageFriendHolder extends RecyclerView.ViewHolder {
        TextView txtContent;
        ImageView avata;

        ItemMessageFriendHolder(View itemView) {
            super(itemView);
            txtContent = itemView.findViewById(R.id.textContentFriend);
            avata = itemView.findViewById(R.id.imageViewFriend);
        }
    }
}
