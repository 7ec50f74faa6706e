package com.telvotor.kotlindpwork.net

import com.telvotor.kotlindpwork.net.bean.Categories
import com.telvotor.kotlindpwork.net.bean.CategoryPicture
import com.telvotor.kotlindpwork.net.bean.DataExt
import com.telvotor.kotlindpwork.net.bean.SearchPicture
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 壁纸接口，由 CoreApp 的 @DoveInit 生成
 */
interface JobTask {

    /** 全部分类 */
    @GET("index.php?c=WallPaper&a=getAllCategoriesV2")
    fun getAllCategories(): Observable<DataExt<Categories>>

    /** 分类下的图片，从 start 开始取 count 张 */
    @GET("index.php?c=WallPaper&a=getAppsByCategory")
    fun getAppsByCategory(@Query("cid") cid: String, @Query("start") start: Int,
                          @Query("count") count: Int): Observable<DataExt<CategoryPicture>>

    /** 按关键字搜索图片 */
    @GET("index.php?c=WallPaper&a=search")
    fun search(@Query("kw") kw: String, @Query("start") start: Int,
               @Query("count") count: Int): Observable<DataExt<SearchPicture>>

    /** 图片文件 */
    @GET
    fun picture(@Url url: String): Observable<ResponseBody>
}
