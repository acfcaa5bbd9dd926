/*
 * Shows one commodity's description list. The goods id arrives as an intent extra written by
 * Starter.start. onCreate builds the RecyclerView adapter, attaches item-child clicks, then asks
 * the presenter for the detail. The presenter answers through onDetailLoaded, which replaces the
 * adapter's data, or through onDetailError, which toasts the message. Tapping the exchange view
 * inside a row opens an ExchangeConfirmDialog.
 */
package com.talvevex.twxq.ui.market.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.market.adapter.CommodityDetailDepictAdapter
import com.talvevex.twxq.ui.market.bean.CommodityDetailBean
import com.talvevex.twxq.ui.market.dialog.ExchangeConfirmDialog
import com.talvevex.twxq.ui.market.presenter.CommodityDetailPresenter
import com.talvevex.twxq.ui.market.view.CommodityDetailView
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import kotlinx.android.synthetic.main.activity_commodity_detail.*

@PresenterBinding(CommodityDetailPresenter::class)
class CommodityDetailActivity : BaseMvpActivity<CommodityDetailView, CommodityDetailPresenter>(), CommodityDetailView {

    // Stays empty until onCreate reads the "goodsId" extra; requestDetail sends whatever value is
    // held here.
    private var goodsId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commodity_detail)

        intent?.let {
            goodsId = it.getStringExtra("goodsId")
        }

        // initRecyclerView must run before bindItemClicks, because the listener is set through
        // depictAdapter, which is null until the adapter is built; with the order swapped the safe
        // call would be skipped and row clicks would do nothing.
        initRecyclerView()
        bindItemClicks()
        requestDetail()
    }

    private fun requestDetail() {
        presenter.requestDetail(goodsId)
    }

    // Created with null data in initRecyclerView and filled later by onDetailLoaded.
    private var depictAdapter: CommodityDetailDepictAdapter? = null

    private fun bindItemClicks() {
        depictAdapter?.setOnItemChildClickListener { adapter, view, position ->

            when (view?.id) {
                R.id.tv_commodity_detail_coupon_exchange -> {
                    val dialog = ExchangeConfirmDialog()
                    dialog.setValues(100, 100)
                    dialog.show(supportFragmentManager , "dialog")
                }
            }
        }

    }

    override fun onDetailLoaded(detail: List<CommodityDetailBean>) {
        depictAdapter?.setNewData(detail)
    }

    override fun onDetailError(errorMessage: String?) {
        toast(errorMessage)
    }

    private fun initRecyclerView() {
        depictAdapter = CommodityDetailDepictAdapter(null)
        rv_commodity_detail.layoutManager = LinearLayoutManager(this)
        rv_commodity_detail.adapter = depictAdapter

    }

    companion object Starter {
        /**
         * The extra key must match the "goodsId" key read in onCreate.
         */
        fun start(act: Activity, goodsId: String) {
            val i = Intent(act, CommodityDetailActivity::class.java)
            i.putExtra("goodsId", goodsId)
            act.startActivity(i)
        }
    }
}
