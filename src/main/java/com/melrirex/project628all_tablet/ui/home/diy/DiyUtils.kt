/*
 * Builds, on first use, a fixed catalogue of DIY massage programs and looks them up by id.
 * `loadDiyProgramMap` fills the shared companion map `diyProgramMap` once, while it is empty, with
 * twelve `DIYProgramBean` entries keyed by `programId` 1 to 12. Each bean gets a name read from
 * string resources through the given `Context`, an image resource and a list of target indices.
 * The indices come from four fixed groups of four values that together cover 0 to 15.
 * `getDIYProgramBeanById` goes through that loader, so the map never has to be filled by hand
 * beforehand.
 */
package com.melrirex.project628all_tablet.ui.home.diy

import android.content.Context
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.ui.home.diy.bean.DIYProgramBean

class DiyUtils {

    /**
     * Loads the map if needed and returns the bean for `id`; because of `!!`, any id outside 1 to
     * 12 throws NullPointerException instead of returning null.
     */
    fun getDIYProgramBeanById(context: Context, id: Int): DIYProgramBean {
        val diyProgramBeanMap = loadDiyProgramMap(context)
        return diyProgramBeanMap[id]!!
    }

    companion object {
        /**
         * Shared by every instance and caller; it is filled once by `loadDiyProgramMap`, and its
         * non-emptiness is what stops it being built again.
         */
        var diyProgramMap: HashMap<Int, DIYProgramBean> = HashMap()
        /**
         * The four groups split the indices 0 to 15 into consecutive blocks of four, and
         * `allIndexList` is all four groups in order; the beans' target lists are built by
         * concatenating these groups.
         */
        val jinIndexList = intArrayOf(0, 1, 2, 3)
        val beiIndexList = intArrayOf(4, 5, 6, 7)
        val yaoIndexList = intArrayOf(8, 9, 10, 11)
        val tnIndexList = intArrayOf(12, 13, 14, 15)
        val allIndexList =
            intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)

        /**
         * 程序
         */
        private fun loadDiyProgramMap(context: Context): HashMap<Int, DIYProgramBean> {
            // Only the first call with an empty map builds the entries, so names are resolved with
            // the `Context` of that first call and kept for all later lookups.
            if (diyProgramMap.isEmpty()) {
                // ⚪揉捏
                var diyProgramName = context.getString(R.string.knead)
                // A fresh bean is created for each program because the previous one is already
                // stored in the map; reusing it would overwrite an earlier entry.
                var bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 1
                bean.imageId = R.mipmap.btn_diy_program_rounie
                // Each bean gets its own new ArrayList filled from the shared IntArray, so
                // changing one bean's targets does not affect other beans or the group arrays.
                bean.targetIndex = arrayListOf<Int>().apply {
                    addAll(allIndexList.toList())
                }
                // The key is taken from `bean.programId`, so each id used here must be unique or a
                // later entry replaces an earlier one.
                diyProgramMap[bean.programId] = bean

                // ⚪指压
                diyProgramName = context.getString(R.string.shiatsu)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 2
                bean.imageId = R.mipmap.btn_diy_program_zhiya
                bean.targetIndex = arrayListOf<Int>().apply {
                    addAll(allIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪瑞典式揉捏
                diyProgramName = context.getString(R.string.swedish)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 3
                bean.imageId = R.mipmap.btn_diy_program_ruidian
                bean.targetIndex = arrayListOf<Int>().apply {
                    addAll(allIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪敲击
                diyProgramName = context.getString(R.string.tap)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 4
                bean.imageId = R.mipmap.btn_diy_program_qiaoji
                bean.targetIndex = arrayListOf<Int>().apply {
                    addAll(allIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪拍打
                diyProgramName = context.getString(R.string.clap)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 5
                bean.imageId = R.mipmap.btn_diy_program_paida
                bean.targetIndex = arrayListOf<Int>().apply {
                    addAll(allIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪滚压
                diyProgramName = context.getString(R.string.roll)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 6
                bean.imageId = R.mipmap.btn_diy_program_tuina
                bean.targetIndex = arrayListOf<Int>().apply {
                    addAll(allIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪抖动抚摸
                diyProgramName = context.getString(R.string.shudder_and_caress)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 7
                bean.imageId = R.mipmap.btn_diy_program_fuchan
                bean.targetIndex = arrayListOf<Int>().apply {
                    addAll(allIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪顶背
                diyProgramName = context.getString(R.string.top_back)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 8
                bean.imageId = R.mipmap.btn_diy_program_dingbei
                bean.targetIndex = arrayListOf<Int>().apply {
                    // This program targets one group only, so its list is [4, 5, 6, 7].
                    addAll(beiIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪柔压
                diyProgramName = context.getString(R.string.rouya)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 9
                bean.imageId = R.mipmap.btn_diy_program_songjian_ruidian
                bean.targetIndex = arrayListOf<Int>().apply {
                    // Two groups are appended in order, giving eight targets: [8, 9, 10, 11, 12,
                    // 13, 14, 15].
                    addAll(yaoIndexList.toList())
                    addAll(tnIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪拿捏敲击
                diyProgramName = context.getString(R.string.hold_it)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 10
                bean.imageId = R.mipmap.btn_diy_program_nanie_qiaoji
                bean.targetIndex = arrayListOf<Int>().apply {
                    addAll(allIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪揉腹
                diyProgramName = context.getString(R.string.roufu)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 11
                bean.imageId = R.mipmap.btn_diy_program_bajin
                bean.targetIndex = arrayListOf<Int>().apply {
                    // Gives the first half of the range, [0, 1, 2, 3, 4, 5, 6, 7].
                    addAll(jinIndexList.toList())
                    addAll(beiIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean

                // ⚪拉伸推拿
                diyProgramName = context.getString(R.string.stretching)
                bean = DIYProgramBean()
                bean.name = diyProgramName
                bean.programId = 12
                bean.imageId = R.mipmap.btn_diy_program_lashen_tuina
                bean.targetIndex = arrayListOf<Int>().apply {
                    // Gives the two middle groups, [4 … 11].
                    addAll(beiIndexList.toList())
                    addAll(yaoIndexList.toList())
                }
                diyProgramMap[bean.programId] = bean
            }
            // Returns the same shared map object on every call, not a copy.
            return diyProgramMap
        }
    }
}
