package com.ixronex.ssp.callcard.promo.autopromotion;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.callcard.promo.PromoInfo;
import com.ixronex.ssp.callcard.promo.PromotionAction;
import com.ixronex.ssp.eventbus.SFAEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * State of AutoPromotionActivity. In auto mode it lists the promotions that apply as they are
 * (AUTO without conflict), otherwise the ones to resolve, as the call card's promotion alert
 * counts them.
 */
public class AutoPromotionViewModel extends SFAViewModel {
    private AutoPromotionService autoPromoService;
    private MutableLiveData<List<PromoInfo>> promoInfosLD;
    private MutableLiveData<ReviewAutoPromotion> reviewPromoLD;
    private boolean auto;

    public AutoPromotionViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        autoPromoService = new AutoPromotionService(getContext());
        promoInfosLD = new MutableLiveData<>();
        reviewPromoLD = new MutableLiveData<>();
    }

    public LiveData<List<PromoInfo>> getPromoInfos() {
        return promoInfosLD;
    }

    public LiveData<ReviewAutoPromotion> getReviewPromo() {
        return reviewPromoLD;
    }

    public void load(boolean auto) {
        this.auto = auto;
        updatePromoInfos();
    }

    public void updatePromoInfos() {
        promoInfosLD.setValue(autoPromoService.evaluate().stream()
                .filter(info -> isAuto(info) == auto).collect(Collectors.toList()));
    }

    /**
     * An AUTO promotion without conflict is applied at once; any other is sent for review with
     * the order lines it covers.
     */
    public void apply(PromoInfo promoInfo) {
        if (isAuto(promoInfo)) {
            autoPromoService.apply(promoInfo);
            updated();
        } else {
            List<OrderDetail> details = new ArrayList<>();
            promoInfo.getDetailMap().values().forEach(details::addAll);
            reviewPromoLD.setValue(new ReviewAutoPromotion(promoInfo, details));
        }
    }

    public void applyAll() {
        List<PromoInfo> promoInfos = promoInfosLD.getValue();
        if (promoInfos == null) return;
        promoInfos.stream().filter(this::isAuto).forEach(autoPromoService::apply);
        updated();
    }

    private void updated() {
        SFAEventBus.post(new AutoPromotionEvent());
        updatePromoInfos();
    }

    private boolean isAuto(PromoInfo promoInfo) {
        return promoInfo.getAction() == PromotionAction.AUTO && !promoInfo.isConflict();
    }
}
