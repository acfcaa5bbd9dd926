/*
 * Builds a bottom grid of faces in code and fetches the face list over HTTP when the dialog is
 * created. The response callback and the adapter share the faces list: the callback fills it and
 * then notifies the adapter. A tap asks IFaceCore whether a face is still showing, draws a random
 * result if the face has any, sends it, and closes the dialog.
 */
package com.talvevex.twxq.room.emoji;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The faces a user on a mic can send to the room, in a sheet at the bottom of the room. A face
 * with results (dice ...) is sent with one drawn at random; the room shows it on the user's seat.
 * One face at a time: while the last one still shows, a new one waits.
 */
public class EmojiDialog extends Dialog {

    /**
     * The grid has five faces per row.
     */
    private static final int SPAN_COUNT = 5;

    /**
     * Filled only by the response callback and read by the adapter, so the grid shows nothing
     * until the response arrives.
     */
    private final List<FaceInfo> faces = new ArrayList<>();
    /**
     * One generator per dialog, used for every face result it draws.
     */
    private final Random random = new Random();
    private FaceAdapter adapter;
    private TextView emptyText;

    public EmojiDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        emptyText = new TextView(getContext());
        emptyText.setTextColor(Color.WHITE);
        emptyText.setGravity(Gravity.CENTER);
        // This loading text stays until the request answers.
        emptyText.setText("表情加载中...");
        root.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        adapter = new FaceAdapter();
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // The window settings come after setContentView, and the null check skips them when no
        // window is available.
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the root's translucent black visible.
            // Bottom gravity with full width makes it a bottom sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        // A Dialog runs onCreate on its first show, so the list is fetched when the dialog first
        // appears.
        loadFaces();
    }

    private void loadFaces() {
        HttpClient.getInstance().get(UriProvider.getFaceList(), RequestParams.getCommonParams(),
                new HttpClient.ResponseCallback<ServiceResult<List<FaceInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<FaceInfo>> response) {
                        // Clearing first makes each response replace the list. An unsuccessful
                        // response, or one without data, leaves it empty.
                        faces.clear();
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            faces.addAll(response.getData());
                        }
                        // The text is always set, but it is shown only when no faces came back.
                        emptyText.setText("暂无表情");
                        emptyText.setVisibility(faces.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only the text changes here: the label has stayed visible since creation,
                        // so the failure text replaces the loading text.
                        emptyText.setText("表情加载失败");
                    }
                });
    }

    private void sendFace(FaceInfo face) {
        IFaceCore faceCore = CoreManager2.getCore(IFaceCore.class);
        // The dialog stays open when refused, so the user can tap again once the last face has
        // finished.
        if (faceCore.isShowingFace()) {
            ToastUtil.show("表情还在展示中，请稍后再发");
            return;
        }
        // A face with a result count of 6 is sent with one value from 0 to 5 in a one-element
        // array. A count of 0 sends an empty array.
        int[] result = face.getResultCount() > 0 ? new int[]{random.nextInt(face.getResultCount())} : new int[0];
        faceCore.sendRoomMatchFace(true, result, face.getId());
        // The dialog closes only after the send call has been made.
        dismiss();
    }

    private class FaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (6 * density);
            item.setPadding(padding, padding, padding, padding);
            ImageView image = new ImageView(parent.getContext());
            int size = (int) (40 * density);
            item.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.addView(name);
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final FaceInfo face = faces.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            // The children are found by index, image at 0 and name at 1, matching the order in
            // onCreateViewHolder.
            ImageLoader2.loadImage(getContext(), face.getImage(), (ImageView) item.getChildAt(0));
            ((TextView) item.getChildAt(1)).setText(face.getName());
            // The listener is set on every bind and captures this face, so a recycled item sends
            // the face it now shows.
            item.setOnClickListener(v -> sendFace(face));
        }

        @Override
        public int getItemCount() {
            return faces.size();
        }
    }
}
