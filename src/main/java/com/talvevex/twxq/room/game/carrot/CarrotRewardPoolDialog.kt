/*
 * Shows a bottom-anchored dialog that fetches the prize pool and lays it out as a three-column
 * grid. onViewCreated sets up the adapter and RecyclerView and then calls loadPoolGifts. That
 * method sends the current uid and ticket from IAuthCore to the prize-pool endpoint. A successful
 * ServiceResult replaces the adapter's contents with the returned GiftInfo list. An unsuccessful
 * result or an error leaves the grid as it was.
 */
package com.talvevex.twxq.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.game.carrot.adapter.ProtectCarrotPoolAdapter
import com.talvevex.twxq.room.game.carrot.adapter.decoration.GridSpacingDecoration
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import kotlinx.android.synthetic.main.dialog_protect_carrot_reward_pool.*

class CarrotRewardPoolDialog : BaseDialogFragment() {

    // This is assigned in onViewCreated before the request starts, so the response callback finds
    // it set. The callback still reads it with a safe call.
    private var adapter: ProtectCarrotPoolAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_protect_carrot_reward_pool, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { dismiss() }
        adapter = ProtectCarrotPoolAdapter()
        // This tells RecyclerView that changes to the items do not change its own size.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(GridSpacingDecoration())
        // With three columns, 7 gifts fill two full rows and put one item on a third row.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter

        // The load starts only after the adapter is attached, so the reply has somewhere to go.
        loadPoolGifts()
    }

    private fun loadPoolGifts() {
        val params = RequestParams.getParams()
        // The uid is turned into a string because the params map holds strings. The ticket is
        // passed as it stands.
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().request(UriProvider.getPoundEggPrizePool(), params, object : HttpClient.ResponseCallback<ServiceResult<List<GiftInfo>>>() {

            // Errors are ignored here. The grid keeps whatever it showed before, which is nothing
            // on the first load.
            override fun onError(e: Exception) {
            }

            override fun onResponse(response: ServiceResult<List<GiftInfo>>) {
                if (response.isSuccess) {
                    // setNewData replaces the list rather than appending to it, so each load shows
                    // only the latest pool.
                    adapter?.setNewData(response.data)
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
