/*
 * Holds the most recent dashboard response in a lifecycle-aware view model, so any observer of the
 * returned LiveData sees each new value set here.
 */
package com.valralin.psychicapp.models.others;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valralin.psychicapp.models.response_model.DashboardResponseModelP;

public class DashBoardDataMainViewModel extends ViewModel {
    MutableLiveData<DashboardResponseModelP> mutableLiveData = new MutableLiveData<>();

    public void setDashBoardData(DashboardResponseModelP dashboardData){
        // LiveData.setValue must run on the main thread and notifies active observers at once;
        // calling it from a background thread throws.
        mutableLiveData.setValue(dashboardData);
    }

    public MutableLiveData<DashboardResponseModelP> getDashBoardData(){
        return mutableLiveData;
    }

}
