/*
 * Runs the merchant dish screen: a category list and a paged dish list fed by DishRequestManager,
 * whose replies come back through onResponse. Startup asks for the categories. A category reply
 * fills the category adapter, selects the first category and asks for that category's first page
 * of dishes. A dish reply replaces or appends rows, depending on loadingMore and the category
 * adapter's clearPending flag. page and loadingMore are package-visible state that onResponse
 * reads and resets, and the load-more and refresh listeners are given this activity. Edit mode
 * shows each row's delete and edit buttons and changes the edit button's label; the back key
 * leaves edit mode before anything else.
 */
package com.calrofen.groupon.core.dishes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.core.model.CategoryListResponse;
import com.calrofen.groupon.core.model.DishListResponse;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.merchant.R;

/**
 * 商户菜品管理界面
 */
public class DishCenterActivity extends BaseActivity {

    // 菜品分类列表
    @Bind(R.id.dish_center_category_recyclerview)
    RecyclerView mCategoryRecyclerview;

    // 菜品列表
    @Bind(R.id.dish_center_dish_list_recyclerview)
    UltimateRecyclerView mDishListRecyclerview;

    // 菜品列表的编辑
    @Bind(R.id.dish_center_edit_but)
    TextView mDishCenterEditBut;

    // 品类列表适配器
    DishCategoryAdapter categoryAdapter;
    // 线性管理
    private LinearLayoutManager categoryLayoutManager;
    // 菜品列表适配器
    private DishListAdapter dishAdapter;
    // 判断是否加载更多
    boolean loadingMore = false;
    // 当前页码
    int page = 1;
    // 是否处于编辑状态
    private boolean editMode = false;
    // 编辑按钮显示文字的资源id
    private int editTextResId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish_center);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);
        //请求菜品品类
        DishRequestManager.getInstance().fetchDishTypes(this, page);
        //初始化品类列表和菜品列表
        initViews();
    }

    /**
     * 初始化品类列表和菜品列表
     */
    private void initViews() {
        // Both adapters must exist before onResponse or toggleEditMode runs, since those methods
        // use them without null checks.
        initCategoryList();//品类
        initDishList();//菜品
    }

    /**
     * 初始化品类列表
     */
    private void initCategoryList() {
        // 添加adapter 填充RecyclerView 初始化类别
        mCategoryRecyclerview.setAdapter(categoryAdapter = new DishCategoryAdapter(this));
        //布局管理对象
        categoryLayoutManager = new LinearLayoutManager(this);
        mCategoryRecyclerview.setLayoutManager(categoryLayoutManager);
        //动画管理对象
        android.support.v7.widget.DefaultItemAnimator animator = new android.support.v7.widget.DefaultItemAnimator();
        // Adds and removes in the category list animate over 200 ms, while the dish list below
        // uses 250 ms.
        animator.setAddDuration(200L);
        animator.setRemoveDuration(200L);
        mCategoryRecyclerview.setItemAnimator(animator);
    }

    /**
     * 初始化菜品
     */
    private void initDishList() {
        // 增加adapter 填充RecyclerView 初始化适配器
        mDishListRecyclerview.setAdapter(dishAdapter = new DishListAdapter());

        //布局管理
        mDishListRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        //动画管理
        android.support.v7.widget.DefaultItemAnimator animator = new android.support.v7.widget.DefaultItemAnimator();
        animator.setAddDuration(250L);
        animator.setRemoveDuration(250L);
        //增加动画效果
        mDishListRecyclerview.setItemAnimator(animator);
        //设置加载更多的布局
        dishAdapter.setCustomLoadMoreView(
                this.getLayoutInflater().inflate(R.layout.view_loading_more, mDishListRecyclerview.mRecyclerView, false));
        //监听加载更多
        mDishListRecyclerview.setOnLoadMoreListener(new DishCenterLoadMoreListener(this));
        //注册监听刷新
        mDishListRecyclerview.setDefaultOnRefreshListener(new DishCenterRefreshListener(this));
        bindRefreshView(mDishListRecyclerview);

    }

    @OnClick({ R.id.dish_center_back, R.id.dish_center_edit_but })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dish_center_back:
                // The on-screen back view closes the screen at once, even in edit mode. Only the
                // hardware back key leaves edit mode first (see onKeyDown).
                finish();
                break;
            case R.id.dish_center_edit_but:
                toggleEditMode();
                break;
        }
    }

    /**
     * 是否打开编辑状态或者关闭编辑状态
     */
    private void toggleEditMode() {
        // The row buttons flip first, then editMode and the label. For example, starting from off,
        // the buttons become visible, editMode turns true and the label reads
        // dish_add_cancel_but_text.
        dishAdapter.toggleActionVisibility();

        if (editMode) {
            editTextResId = R.string.dish_center_edit_text;
            editMode = false;
        } else {
            editTextResId = R.string.dish_add_cancel_but_text;
            editMode = true;
        }

        mDishCenterEditBut.setText(getResources().getString(editTextResId));
    }

    @Override
    public void onResponse(ResponseListener.ResponseResult result) {
        super.onResponse(result);
        // On a non-zero code the message is shown and neither list changes.
        if (result.code != 0) {//传送数据异常
            // A failed load-more page is asked for again by the next load-more.
            if (loadingMore && result.requestId == 4610) {
                // For example, with page at 3 when that request fails, page drops to 2.
                page--;
            }
            Snackbar.make(mCategoryRecyclerview, result.message, Snackbar.LENGTH_SHORT)
                    .show();
            return;
        }
        //数据返回成功
        switch (result.requestId) {
            //菜品品类
            case 4609:
                //转化为对应的data
                CategoryListResponse categoryResponse = (CategoryListResponse) result.data;
                //数据填充
                categoryAdapter.setCategories(categoryResponse.types);
                //将页码设置为第一页
                page = 1;
                // Without categories there is no first one to show dishes for.
                if (categoryResponse.types.isEmpty()) {
                    // Only the category list is updated on this path. The dish list keeps whatever
                    // rows it already had.
                    showLoadState(LoadState.LOAD_NO_RESULT);
                    break;
                }
                //显示第一个品类的菜品
                categoryAdapter.selectedCategoryId = categoryResponse.types.get(0).typeId;
                //根据品类id填充菜品
                DishRequestManager.getInstance().fetchDishes(this, page, categoryResponse.types.get(0).typeId);
                break;
            //菜品
            case 4610:
                //转化为DishListResponse的data
                DishListResponse dishResponse = (DishListResponse) result.data;

                // A first page or a category switch (clearPending) replaces the list and load-more
                // goes on from page 1. Only a load-more for the same category appends.
                if (!loadingMore || categoryAdapter.clearPending) {
                    //替换菜品列表
                    dishAdapter.replaceDishes(dishResponse.dishes);
                    // A whole-set change keeps the old scroll offset; a replaced list opens at its first row.
                    mDishListRecyclerview.mRecyclerView.scrollToPosition(0);
                    // Load-more is switched back on here, and the size check below then decides
                    // whether it stays on.
                    mDishListRecyclerview.reenableLoadmore();
                    //重置替换标记
                    categoryAdapter.clearPending = loadingMore = false;
                    // loadingMore is now false, so the empty check below applies to this replaced
                    // list. An empty appended page never shows the no-result state.
                    page = 1;
                } else {
                    //在原本的基础上追加数据
                    dishAdapter.appendDishes(dishResponse.dishes);
                }

                // 没有更多数据
                if (dishResponse.dishes.size() < 10) {
                    // A page of fewer than 10 dishes counts as the last one. For example, 7 dishes
                    // turn load-more off, while exactly 10 leave it on even when no page follows.
                    mDishListRecyclerview.disableLoadmore();
                } else {//有更多的数据
                    mDishListRecyclerview.enableLoadmore();
                }

                // 判断数据是否为空
                if (!loadingMore && dishResponse.dishes.size() <= 0) {
                    //没有数据显示
                    showLoadState(LoadState.LOAD_NO_RESULT);
                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0x0000 with RESULT_OK is handled. data must then carry a DishItem
        // under "dish", which updateDish puts at the adapter's editPosition.
        super.onActivityResult(requestCode, resultCode, data);
        //编辑菜品结果
        if (requestCode == 0x0000 && resultCode == RESULT_OK) {
            //替换编辑过的菜品
            dishAdapter.updateDish((DishListResponse.DishItem) data.getSerializableExtra("dish"));
            //编辑按钮文字设为完成
            editTextResId = R.string.dish_add_complete_but_text;
            //更新编辑状态
            editMode = true;
            //更新文字
            mDishCenterEditBut.setText(getResources().getString(editTextResId));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // In edit mode the back key only leaves edit mode, and the key is consumed. Otherwise the
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            toggleEditMode();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放菜品请求manager
        DishRequestManager.getInstance().release();
    }
}
