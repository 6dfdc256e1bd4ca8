/*
 * Builds the list of Flic 2 buttons that the panic-button screen shows, keeping only those from
 * the Flic2Manager whose connection state is 3. The constructor sets up the view and its title and
 * then fills the list. The view reads the list through getKnownPanicButtons, and
 * preparePanicBtnList can be called again to refresh it.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.ManagePanicBtnContract;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;

import java.util.ArrayList;
import java.util.List;

public class ManagePanicBtnPresenterImpl extends BaseMvpPresenter implements ManagePanicBtnContract.ManagePanicBtnPresenter {
    private ManagePanicBtnContract.ManagePanicBtnView mManagePanicBtnView;
    /**
     * The view gets this same instance, so a refresh clears and refills it instead of replacing
     * it.
     */
    private List<Flic2Button> knownPanicButtons = new ArrayList<>();
    private Context context;

    public ManagePanicBtnPresenterImpl(Context context, ManagePanicBtnContract.ManagePanicBtnView ManagePanicBtnView) {
        super(context);
        this.context = context;
        this.mManagePanicBtnView = ManagePanicBtnView;
        this.mManagePanicBtnView.initView();
        this.mManagePanicBtnView.setScreenTitle(context.getString(R.string.str_saferwatch_button).toUpperCase());
        preparePanicBtnList();
        ManagePanicBtnView.initView();
    }

    @Override
    public List<Flic2Button> getKnownPanicButtons() {
        return knownPanicButtons;
    }

    @Override
    public void preparePanicBtnList() {
        knownPanicButtons.clear();
        Flic2Manager manager = Flic2Manager.getInstance();
        // When no manager instance is available the list stays empty after the clear above.
        if (manager != null) {
            List<Flic2Button> buttons = manager.getButtons();
            for (Flic2Button button : buttons) {
                if (button.getConnectionState() == 3) { //connection state 3 means the button is connected and ready
                    knownPanicButtons.add(button);
                }
            }
        }
    }
}
