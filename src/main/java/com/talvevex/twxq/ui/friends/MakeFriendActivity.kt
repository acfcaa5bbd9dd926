/*
 * Hosts MakeFriendFragment for one hobby tab and region. start puts the bean and the region code
 * into the intent, and onCreate reads them back under the same keys and passes them to the
 * fragment.
 */
package com.talvevex.twxq.ui.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.FragmentUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity
import com.pelridor.xchat_core.friends.bean.LabelBean
import java.io.Serializable

class MakeFriendActivity : BaseActivity() {

    companion object {
        fun start(context: Context, bean: LabelBean.HobbyListBean, regionCode: String) {
            val intent = Intent(context, MakeFriendActivity::class.java)
            // The cast picks the Serializable overload of putExtra, which matches the
            // getSerializableExtra read in onCreate.
            intent.putExtra("firstKey", bean as Serializable)
            intent.putExtra("region_code_key", regionCode)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_friend)

        // The nullable cast yields null when the extra is absent, and that null is passed on to
        // the fragment.
        val tab = intent.getSerializableExtra("firstKey") as LabelBean.HobbyListBean?
        val regionCode = intent.getStringExtra("region_code_key")

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.flt_container,
                MakeFriendFragment.newInstance(tab, regionCode)
            ).commit()
        }
    }
}
