package com.valralin.psychicapp.listener;

import com.valralin.psychicapp.models.response_model.DashboardResponseModelP;

/**
 * Hands a whole DashboardResponseModelP to its implementer.
 */
public interface UpdateStatusIcons {
    void updateIconStatus(DashboardResponseModelP dashboardResponseModelP);
}
