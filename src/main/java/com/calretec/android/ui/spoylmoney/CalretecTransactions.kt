/*
 * A fragment that shows a paged list of transactions for one of four page kinds, chosen by the
 * type passed to newInstance. On creation it shows a progress dialog and requests page 1 through
 * SpApiManager, naming itself as the callback. Network results go to SpParserTask, and the parsed
 * list returns through onParserSuccessFull to handleTransactionsList. That method uses
 * current_trans_page and whether the list is empty to build the adapter, append items, mark the
 * end of data or show the empty view. Scrolling to the end or tapping retry raises the page
 * counter and requests the next page, and a failed request lowers it again.
 */
package com.calretec.android.ui.spoylmoney

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.calretec.android.activities.BaseFragment
import com.calretec.android.activities.R
import com.calretec.android.customui.MoneyTransItemDecoration
import com.calretec.android.listeners.EndlessRecyclerOnScrollListener
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.smoothscrolling.widget.NestedScrollView
import com.calretec.android.util.CustomLoadMoreView
import com.calretec.android.util.DebugLog

class CalretecTransactions : BaseFragment(), SpVolleyCallback, CustomLoadMoreView.LoadMoreClosetsListener {
    private val TAG = CalretecTransactions::class.java.simpleName
    internal lateinit var recyclerView: RecyclerView

    /**
     * Set true by prepareeLayoutLlist when it receives a non-empty page.
     */
    internal var isDataLoaded = false

    /**
     * One-based number of the most recently requested page. loadingTransactions raises it before
     * each follow-up request, and onFailure lowers it, never below 1.
     */
    private var current_trans_page = 1
    internal var type: PageType? = null

    internal var transAdapter: CalretecTransactionsAdapter? = null
    internal var emptyLayout: NestedScrollView? = null
    internal var emptyImage: ImageView? = null

    /**
     * Selects which list is fetched and which empty-state image is shown; the two pending kinds
     * also put the adapter into pending mode.
     */
    enum class PageType {
        POINTS_HISTORY,
        POINTS_PENDING,
        MONEY_HISTORY,
        MONEY_PENDING
    }

    companion object {
        /**
         * Stores the type in the arguments bundle under "type"; onCreateView reads it back with
         * the same key.
         */
        fun newInstance(type: PageType): CalretecTransactions {
            val f = CalretecTransactions()
            val args = Bundle()
            args.putSerializable("type", type)
            f.arguments = args
            return f
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_money_trans, container, false)

        type = arguments?.getSerializable("type") as PageType

        // Dismissed again in onParserSuccessFull, onCalretecFailure or onFailure.
        showProgressDialog(true)

        SpApiManager.getInstance(activity).getCalretecTransactions(
                this,
                TAG,
                current_trans_page,
                type
        )

        recyclerView = rootView.findViewById(R.id.transactionsRecyclerview)
        recyclerView.addItemDecoration(MoneyTransItemDecoration(LinearLayoutManager.VERTICAL, resources.getDimensionPixelSize(R.dimen._2dp)))
        emptyLayout = rootView.findViewById(R.id.ll_emptyLayout)
        emptyImage = rootView.findViewById(R.id.empty_image)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager
        // Must follow the layout manager assignment, because endlessScrolling casts
        // recyclerView.layoutManager to LinearLayoutManager.
        endlessScrolling()
        return rootView
    }

    /**
     * Updates the loaded state and creates the adapter on the first page.
     *
     * @param transInverseInfoList transactions of the current page
     */
    private fun prepareeLayoutLlist(transInverseInfoList: ArrayList<Transaction>) {
        if (transInverseInfoList.size > 0) {
            isDataLoaded = true
        } else if (current_trans_page == 1) {
            isDataLoaded = false
        } else {
            transAdapter!!.loadMoreStates =
                    CustomLoadMoreView.LoadMoreStates.NO_DATA_TO_DOWNLOAD
        }

        // The adapter is built only once, from the first non-empty page. Later pages are appended
        // through addMoreItems in handleTransactionsList instead of replacing it.
        if (null == transAdapter) {
            // True for MONEY_PENDING and POINTS_PENDING, false for both history kinds.
            val pendingCase = type?.equals(PageType.MONEY_PENDING)!! || type?.equals(PageType.POINTS_PENDING)!!
            transAdapter = CalretecTransactionsAdapter(
                    activity!!,
                    transInverseInfoList,
                    this,
                    type!!,
                    this,
                    pendingCase
            )

            recyclerView.adapter = transAdapter

        }
    }

    override fun onRequestSuccessFull(
            requestType: SpRequestTypes,
            response: SpInputStreamMarkerInterface
    ) {
        super.onRequestSuccessFull(requestType, response)
        // Only the two money request types are passed to the parser here; every other type reaches
        // the empty else branch.
        when (requestType) {
            SpRequestTypes.GET_MONEY_HISTORY_TRANS -> {
                // SpParserTask parses the response and reports back through onParserSuccessFull
                // with the same request type.
                SpParserTask(this, SpRequestTypes.GET_MONEY_HISTORY_TRANS, response)
                        .execute()
                DebugLog.i("order request success")
            }
            SpRequestTypes.GET_MONEY_PENDING_TRANS -> {
                SpParserTask(this, SpRequestTypes.GET_MONEY_PENDING_TRANS, response)
                        .execute()
                DebugLog.i("order request success")
            }
            else -> {

            }
        }
    }

    override fun onParserSuccessFull(requestType: SpRequestTypes, response: Any) {
        super.onParserSuccessFull(requestType, response)
        // The progress dialog stays up for LOGIN and APP_LOGIN responses and is dismissed for
        // every other type.
        if (requestType !== SpRequestTypes.LOGIN && requestType !== SpRequestTypes.APP_LOGIN)
            dismissProgressDialog()

        // All four transaction types get the same handling: the response is cast to a list of
        // Transaction and passed on unchanged.
        when (requestType) {
            SpRequestTypes.GET_MONEY_HISTORY_TRANS -> {
                val transactions = response as ArrayList<Transaction>
                DebugLog.i("order parse success")
                handleTransactionsList(transactions)
            }
            SpRequestTypes.GET_MONEY_PENDING_TRANS -> {
                val transactions = response as ArrayList<Transaction>
                DebugLog.i("order parse success")
                handleTransactionsList(transactions)
            }
            SpRequestTypes.GET_POINTS_HISTORY_TRANS -> {
                val transactions = response as ArrayList<Transaction>
                DebugLog.i("order parse success")
                handleTransactionsList(transactions)
            }
            SpRequestTypes.GET_POINTS_PENDING_TRANS -> {
                val transactions = response as ArrayList<Transaction>
                DebugLog.i("order parse success")
                handleTransactionsList(transactions)
            }
            else -> {

            }
        }
    }

    override fun onCalretecFailure(requestType: SpRequestTypes, response: Any) {
        dismissProgressDialog()
        // Treats the failure payload as a ResultInfo and shows its message as a toast. The page
        // counter and load-more state are not changed here.
        val resultInfo = response as ResultInfo
        showToast(resultInfo.message)
    }

    override fun onFailure(error: VolleyError, requestType: SpRequestTypes) {
        dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.GET_MONEY_HISTORY_TRANS, SpRequestTypes.GET_MONEY_PENDING_TRANS -> {
                DebugLog.i("order parse failure")
                // Undoes the increment made by loadingTransactions, so a retry asks for the same
                // page. For example, if page 3 fails, the counter returns to 2 and the next load
                // requests 3 again.
                if (current_trans_page != 1)
                    current_trans_page--
                transAdapter?.loadMoreStates =
                        CustomLoadMoreView.LoadMoreStates.RETRY_AGAIN
            }
            SpRequestTypes.GET_POINTS_HISTORY_TRANS, SpRequestTypes.GET_POINTS_PENDING_TRANS -> {
                DebugLog.i("order parse failure")
                if (current_trans_page != 1)
                    current_trans_page--
                transAdapter?.loadMoreStates =
                        CustomLoadMoreView.LoadMoreStates.RETRY_AGAIN
            }
            else -> {

            }
        }
    }

    override fun onProgressBarCancelled() {
        // Cancels every request tagged with TAG, then closes the hosting activity.
        SpApiManager.getInstance(activity).cancelAllRequest(TAG)
        activity!!.finish()
    }


    private fun endlessScrolling() {

        recyclerView.addOnScrollListener(object :
                EndlessRecyclerOnScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            // Switches the adapter's footer to the downloading state before the request. Before
            // the first adapter exists, only the request is made.
            override fun onLoadMore(current_page: Int) {
                if (transAdapter != null)
                    transAdapter!!.loadMoreStates =
                            CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD
                loadingTransactions()
            }

            override fun onHide() {

            }

            override fun onShow() {

            }

            override fun showDistanceView() {

            }

            override fun hideDistanceView() {

            }

            override fun showItemsCount(viewedItems: Int) {

            }

        })


    }

    fun loadingTransactions() {
        // Raised before the request, so current_trans_page names the page in flight, and a failure
        // can step it back.
        current_trans_page++
        SpApiManager.getInstance(activity).getCalretecTransactions(
                this,
                TAG,
                current_trans_page,
                type
        )
    }

    /**
     * Multiplies by density and rounds to the nearest whole pixel. For example, 3dp at density 1.5
     * gives 4.5, which rounds to 5.0.
     */
    fun convertDpToPixel(dp: Float, displayMetrics: DisplayMetrics): Float {
        val pixel = Math.round(dp * displayMetrics.density)
        return pixel.toFloat()
    }

    /**
     * A retry from the load-more footer requests the next page by the same path as scrolling.
     */
    override fun onLoadClosets() {
        loadingTransactions()
    }

    fun handleTransactionsList(transInfoList: java.util.ArrayList<Transaction>) {
        // After page 1, an empty list marks the end of data and a non-empty one is appended. On
        // page 1, a non-empty list builds the adapter and an empty one shows the empty layout.
        if (current_trans_page > 1 && transInfoList.isEmpty()) {
            transAdapter?.loadMoreStates =
                    CustomLoadMoreView.LoadMoreStates.NO_DATA_TO_DOWNLOAD
        } else if (current_trans_page > 1 && !transInfoList.isEmpty()) {
            transAdapter?.addMoreItems(transInfoList)
        } else if (!transInfoList.isEmpty()) {
            prepareeLayoutLlist(transInfoList)
        } else if (current_trans_page == 1 && transInfoList.isEmpty()) {
            emptyLayout?.visibility = View.VISIBLE
            // Money kinds get the money empty image and points kinds get the points image.
            if (type?.equals(PageType.MONEY_HISTORY)!! || type?.equals(PageType.MONEY_PENDING)!!) emptyImage?.setImageResource(
                    R.drawable.img_money_empty
            )
            else if (type?.equals(PageType.POINTS_PENDING)!! || type?.equals(PageType.POINTS_HISTORY)!!)
                emptyImage?.setImageResource(R.drawable.no_calretec_points)

        }
    }


}
