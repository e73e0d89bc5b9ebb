package cn.valratia.zhibofragment;

/**
 * 提现服务条款（网页）
 */
public class TixianTiaoKuanFragment extends TixianGuizeFragment {

	public TixianTiaoKuanFragment() {
		super("http://live-service.example/withdraw_provision.html", "提现条款");
	}
}
