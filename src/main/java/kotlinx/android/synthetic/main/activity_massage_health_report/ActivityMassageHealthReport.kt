package kotlinx.android.synthetic.main.activity_massage_health_report

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melrirex.project628all_tablet.R

/**
 * The view lookups of layout activity_massage_health_report that the removed Kotlin Android
 * Extensions generated (used by MassageHealthReportListActivity).
 */
val Activity.sellectLL: LinearLayout get() = findViewById(R.id.sellectLL)
val Activity.dateTv: TextView get() = findViewById(R.id.dateTv)
val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
val Activity.massageHealthReportRv: RecyclerView get() = findViewById(R.id.massageHealthReportRv)
