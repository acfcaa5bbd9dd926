/*
 * Hosts a PromotionHomeFragment in the flt_fragment container, added through the child fragment
 * manager in initiate, and passes visibility changes on to it.
 */
package com.talvevex.twxq.ui.promotion.fragment

import com.blankj.utilcode.util.FragmentUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseFragment

class PromotionMediatorFragment : BaseFragment(){

    companion object {}


    override fun getRootLayoutId(): Int = R.layout.fragment_promotiom_mediator

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFindViews() {
    }

    override fun initiate() {
        childFragmentManager.run {
            beginTransaction().add(R.id.flt_fragment, PromotionHomeFragment()).commit()
        }
    }

    override fun onSetListener() {
    }

    /**
     * When this fragment is shown again, each child PromotionHomeFragment is asked to refresh its
     * children.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            childFragmentManager.fragments.forEach {
                if(it is PromotionHomeFragment){
                    it.refreshChildren()
                }
            }
        }
    }
}
