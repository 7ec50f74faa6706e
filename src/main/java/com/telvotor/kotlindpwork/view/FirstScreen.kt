/*
 * Runs the wallpaper home screen. initView wires a category list in the drawer and a three-column
 * picture grid, then fetches the categories and loads the first one. load fetches pages of COUNT
 * URLs on the io scheduler and applies them on the main thread, replacing the list at offset 0 and
 * appending otherwise. Each grid cell downloads its own bitmap, and tapping a cell opens
 * PictureScreen with its URL.
 */
package com.telvotor.kotlindpwork.view

import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvanix.dpwork.adapter.DpAdapter
import com.ralvanix.dpwork.annotation.DpInit
import com.ralvanix.dpwork.annotation.DpLayout
import com.ralvanix.dpwork.base.BaseScreen
import com.ralvanix.dpwork.dialog.DpEditTextDialogScreen
import com.ralvanix.dpwork.util.ToastUtil
import com.ralvanix.dpwork.weight.DpRecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.telvotor.kotlindpwork.R
import com.telvotor.kotlindpwork.core.CoreApp
import com.telvotor.kotlindpwork.net.bean.Categories
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 首页：抽屉里是分类，网格里是当前分类或搜索结果的图片
 */
@DpInit
@DpLayout(R.layout.screen_first)
class FirstScreen : BaseScreen() {

    lateinit var drawerLayout: DrawerLayout
    lateinit var menuImg: ImageView
    lateinit var seeImg: ImageView
    lateinit var refreshLayout: RefreshLayout
    lateinit var recyclerView: DpRecyclerView
    lateinit var drawerLayoutRecyclerView: DpRecyclerView
    lateinit var topBar: RelativeLayout

    /**
     * Backs the drawer adapter; it is filled from getAllCategories and read by position in the
     * item callbacks.
     */
    val categories = ArrayList<Categories>()
    /** 网格中图片的地址 */
    val pictures = ArrayList<String>()
    /** 网格的来源：分类 id，或搜索关键字（不为空时） */
    private var cid: String? = null
    /**
     * Picking a category sets cid and clears keyword; a search sets keyword and leaves cid as it
     * was, and load ignores cid while keyword is set.
     */
    private var keyword: String? = null

    override fun initView() {
        drawerLayoutRecyclerView.layoutManager = LinearLayoutManager(context)
        drawerLayoutRecyclerView.adapter = DpAdapter.newLine(context, categories, R.layout.item_category)
                .itemView { vh, position -> vh.getView<TextView>(R.id.categoryName).text = categories[position].name }
                .itemClick { _, position ->
                    drawerLayout.closeDrawer(GravityCompat.START)
                    cid = categories[position].id
                    keyword = null
                    load(0)
                }
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = DpAdapter.newLine(context, pictures, R.layout.item_picture)
                .itemView { vh, position -> showPicture(vh.getView(R.id.pictureImg), pictures[position]) }
                .itemClick { _, position -> open(PictureScreen::class.java, PictureData(pictures[position])) }
        menuImg.setOnClickListener { drawerLayout.openDrawer(GravityCompat.START) }
        seeImg.setOnClickListener { searchDialog() }
        refreshLayout.setOnRefreshListener { load(0) }
        // The offset is the number of URLs already shown: with 24 loaded, start is 24 and the
        // request asks for items 24 to 35.
        refreshLayout.setOnLoadMoreListener { load(pictures.size) }

        // Categories are fetched once per initView; the request runs on io, and the adapter is
        // touched on the main thread.
        CoreApp.jobTask.getAllCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ext ->
                    categories.clear()
                    // A null data field counts as an empty list.
                    categories.addAll(ext.data.orEmpty())
                    drawerLayoutRecyclerView.adapter?.notifyDataSetChanged()
                    // 首次打开显示第一个分类
                    if (cid == null && keyword == null && categories.isNotEmpty()) {
                        // This runs only when no category or search was chosen before the response
                        // arrived, so a choice the user already made is not overwritten.
                        cid = categories[0].id
                        load(0)
                    }
                }, ::showError)
    }

    /**
     * 从第 start 张起取一页：0 为刷新（替换），否则追加
     */
    private fun load(start: Int) {
        // Copying the mutable property into a local lets the null check smart-cast.
        val kw = keyword
        val page: Observable<List<String?>> = if (kw != null) {
            CoreApp.jobTask.search(kw, start, COUNT).map { ext -> ext.data.orEmpty().map { it.url } }
        } else {
            // With neither a keyword nor a cid there is nothing to load, so the function returns
            // before any request is made.
            CoreApp.jobTask.getAppsByCategory(cid ?: return, start, COUNT).map { ext -> ext.data.orEmpty().map { it.url } }
        }
        page.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ urls ->
                    if (start == 0) pictures.clear()
                    // Entries whose url is null are dropped.
                    pictures.addAll(urls.filterNotNull())
                    recyclerView.adapter?.notifyDataSetChanged()
                    // Both indicators are ended because load does not know whether a refresh or a
                    // load-more started it.
                    finishPull()
                }, { e ->
                    finishPull()
                    showError(e)
                })
    }

    private fun finishPull() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    private fun searchDialog() {
        DpEditTextDialogScreen.create()
                .setTitle("搜索壁纸")
                .setHint("关键字")
                .addButton(requireContext(), "搜索") { dialog, text ->
                    dialog.close()
                    // 空关键字不发送
                    if (text.isNotBlank()) {
                        // Blank input is rejected above; the stored keyword is trimmed, so "  sea
                        // " searches "sea".
                        keyword = text.trim()
                        load(0)
                    }
                }
                .open(fragmentManager())
    }

    private fun showPicture(img: ImageView, url: String) {
        img.setImageBitmap(null)
        // Cells are recycled, so the view is cleared and tagged with the URL it now waits for; the
        // result is applied only if the tag still matches, which drops bitmaps for a URL the cell
        // no longer shows.
        img.tag = url
        // Decoding also runs on io because map follows subscribeOn; if decodeStream returns null,
        // RxJava 2 rejects the null value and the error reaches showError.
        CoreApp.jobTask.picture(url)
                .subscribeOn(Schedulers.io())
                .map { BitmapFactory.decodeStream(it.byteStream()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (img.tag == url) img.setImageBitmap(it) }, ::showError)
    }

    private fun showError(e: Throwable) {
        // Uses the message when there is one, otherwise the throwable's toString.
        ToastUtil.showError(e.message ?: e.toString())
    }

    /**
     * With 12 per page, one page fills four rows of the three-column grid.
     */
    companion object {
        /** 每页张数 */
        const val COUNT = 12
    }
}
