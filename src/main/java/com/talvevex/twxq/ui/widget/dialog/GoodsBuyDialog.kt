/*
 * Shows a centered purchase dialog for one goods item, taking the item through fragment arguments
 * and reporting back a checked quantity. newInstance stores the bean under "data", and
 * onViewCreated reads it back to fill in the name, image and price and to keep the id. The buy
 * button parses the typed quantity, and only a positive whole number reaches the OnBuyListener set
 * through setBuyListener, after which the dialog dismisses itself.
 */
package com.talvevex.twxq.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean
import com.pelridor.xchat_framework.util.util.ToastUtil

class GoodsBuyDialog : BaseDialogFragment() {
    companion object Factory {
        /**
         * The bean goes into arguments rather than a field so it survives the fragment being
         * recreated, and onViewCreated reads it back under the same "data" key.
         */
        fun newInstance(data: MallFriendGoodsBean): GoodsBuyDialog {
            val dialog = GoodsBuyDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            dialog.arguments = bundle
            return dialog
        }

    }

    private var goodsId: Int = -1
    private var quantity: Int = 1
    private var buyListener: OnBuyListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog must already exist when the view is created; the transparent background and
        // WRAP_CONTENT size let the inflated layout's own shape and size show, centered on screen.
        val window = dialog!!.window!!
        val root = inflater.inflate(R.layout.dialog_goods_buy, window.findViewById<ViewGroup>(android.R.id.content), false)
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER) // 居中（底部：Gravity.BOTTOM，顶部：Gravity.TOP）
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean: MallFriendGoodsBean = arguments?.get("data") as MallFriendGoodsBean
        goodsId = bean.id
        requireView().findViewById<TextView>(R.id.tv_name).text = bean.goodsName
        ImageLoader2.loadImage(
            context, bean.picUrl,
            requireView().findViewById<ImageView>(R.id.iv_goods)
        )
        requireView().findViewById<TextView>(R.id.tv_price).text = "${bean.goldPrice.toString()}/个"
        val etNum = requireView().findViewById<EditText>(R.id.et_num)
        // Starts at 1 with the cursor after the digit, so typing extends or replaces it.
        etNum.setText("1")
        etNum.setSelection(etNum.length())
        requireView().findViewById<TextView>(R.id.tv_buy)
            .setOnClickListener {
                val input = requireView().findViewById<EditText>(R.id.et_num).text.toString().trim()
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.show("请输入数量")
                    return@setOnClickListener
                }
                // Non-numeric text and values outside Int range, such as "99999999999", both give
                // null here and get the same prompt as empty input.
                quantity = input.toIntOrNull() ?: run {
                    ToastUtil.show("请输入数量")
                    return@setOnClickListener
                }
                // Parsing accepts a sign, so "-3" or "0" gets this far and is stopped here.
                if (quantity <= 0) {
                    ToastUtil.show("数量必须大于0")
                    return@setOnClickListener
                }
                // With no listener set, the tap still dismisses without reporting anything.
                buyListener?.onQuantityConfirmed(goodsId, quantity)
                dismiss()
            }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setBuyListener(listener: OnBuyListener) {
        buyListener = listener
    }

    interface OnBuyListener {
        fun onQuantityConfirmed(goodsId: Int, quantity: Int)
    }

}
