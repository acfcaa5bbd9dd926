/*
 * Presents an app update prompt built from a CheckUpdataBean and starts the APK download through
 * the app-update DownloadManager. newInstance stores the bean in arguments; onViewCreated reads
 * it, picks the download URL and decides whether the update is forced. onStart then sets
 * cancelability from the same bean, so it depends on onViewCreated having filled checkBean. A
 * forced update hides the next-time button, keeps the dialog open and shows download progress;
 * otherwise the dialog closes as soon as the download begins.
 */
package com.talvevex.twxq.ui.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.dialog.NumberProgressBar
import com.azhon.appupdate.listener.OnDownloadListenerAdapter
import com.azhon.appupdate.manager.DownloadManager
import com.hncxco.library_ui.widget.DrawableTextView
import com.hncxco.library_ui.widget.PanelEvent
import com.hncxco.library_ui.widget.dialog.BaseDialog
import com.pelridor.erban.R
import com.pelridor.xchat_core.user.bean.CheckUpdataBean
import com.pelridor.xchat_framework.util.util.PrefsUtils

class UpdateDialog : BaseDialog() {
    companion object Factory {
        fun newInstance(bean: CheckUpdataBean): UpdateDialog {
            val dialog = UpdateDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", bean)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var checkBean: CheckUpdataBean
    private var apkUrl: String = "http://pic.app-download.example/tanwanxingqiu.apk"
    private var forceUpdate = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkBean = arguments?.get("data") as CheckUpdataBean
        // An empty downloadUrl keeps the default apkUrl.
        if (!TextUtils.isEmpty(checkBean.downloadUrl)) {
            apkUrl = checkBean.downloadUrl
        }
        // Only status 3 makes the update forced, while onStart allows cancelling only for status
        // 4. Any other status gives a dialog that back or an outside touch cannot dismiss but that
        // still shows the next-time button.
        forceUpdate = checkBean.status == 3
        requireView().findViewById<TextView>(R.id.tv_version).text = ("V" + checkBean.updateVersion)
        requireView().findViewById<TextView>(R.id.tv_desc).text = checkBean.updateVersionDesc
        requireView().findViewById<TextView>(R.id.tv_next).visibility = if (forceUpdate) View.GONE else View.VISIBLE
        requireView().findViewById<DrawableTextView>(R.id.tv_update)
            .setOnClickListener {
                startDownload()
            }

        //下回自动提示
        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // Records when the prompt was put off, as epoch milliseconds under this preferences
            // key.
            PrefsUtils.put(context, "updataDialogDissTime", System.currentTimeMillis())
            dismiss()
        }
    }

    override fun onPanelEvent(event: PanelEvent) {

    }

    override fun getLayoutId(): Int {
        return com.talvevex.twxq.R.layout.dialog_update
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null && dialog.window != null && context != null) {
            dialog.setCanceledOnTouchOutside(checkBean.status == 4)
            // 设置是否可取消
            dialog.setCancelable(checkBean.status == 4)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startDownload() {
        val manager = DownloadManager.getInstance(context)
        // 配置更新信息
        val config = manager.setApkName("tanwanxingqiu.apk")
        config.setApkUrl(apkUrl).setSmallIcon(com.talvevex.twxq.R.mipmap.ic_launcher)
        if (forceUpdate) {
            val uiConfig =
                UpdateConfiguration().setOnDownloadListener(object : OnDownloadListenerAdapter() {
                    override fun downloading(max: Int, progress: Int) {
                        // Turns progress into a percentage of max; for example, max 200 and
                        // progress 50 give 25.0, shown as 25. The view may already be gone, hence
                        // the safe calls.
                        val temp = progress.toDouble() / max * 100
                        this@UpdateDialog.view?.findViewById<NumberProgressBar>(R.id.progressBar)?.progress =
                            temp.toInt()
                    }
                })
            manager.setConfiguration(uiConfig)
            // Only the forced path shows and feeds the progress bar, since only that path keeps
            // the dialog on screen during the download.
            requireView().findViewById<NumberProgressBar>(R.id.progressBar).visibility =
                View.VISIBLE
        }
        // 开始下载
        manager.download()
        // For an optional update the dialog closes right after download() is called, so the
        // download carries on without it.
        if (!forceUpdate) {
            dismiss()
        }
    }
}
