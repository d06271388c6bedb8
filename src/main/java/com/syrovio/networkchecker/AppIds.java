package com.syrovio.networkchecker;

/**
 * The view ids and styleable arrays of the generated R under the names that the screens read them
 * by.
 */
public final class AppIds {

    private AppIds() {
    }

    public static final class ViewIds {
        public static final int btnAgree = R.id.btnAgree;
        public static final int btnBuyPremium = R.id.btnBuyPremium;
        public static final int btnCancel = R.id.btnCancel;
        public static final int btnGo = R.id.btnGo;
        public static final int btnGoToWifi = R.id.btnGoToWifi;
        public static final int btnInitSpeedTest = R.id.btnInitSpeedTest;
        public static final int btnOk = R.id.btnOk;
        public static final int btnSearch = R.id.btnSearch;
        public static final int btnWithAds = R.id.btnWithAds;
        public static final int credentialsContainer = R.id.credentialsContainer;
        public static final int cvLocation = R.id.cvLocation;
        public static final int cvSearch = R.id.cvSearch;
        public static final int etIpSearch = R.id.etIpSearch;
        public static final int etPasswordInput = R.id.etPasswordInput;
        public static final int etRouterAddressInput = R.id.etRouterAddressInput;
        public static final int etUsernameInput = R.id.etUsernameInput;
        public static final int gSpeedCircle = R.id.gSpeedCircle;
        public static final int ivScale = R.id.ivScale;
        public static final int ivSelectorBkg = R.id.ivSelectorBkg;
        public static final int ivSelectorIcon = R.id.ivSelectorIcon;
        public static final int llDownloadRateContainer = R.id.llDownloadRateContainer;
        public static final int llPingRateContainer = R.id.llPingRateContainer;
        public static final int llStatCont = R.id.llStatCont;
        public static final int llUploadRateContainer = R.id.llUploadRateContainer;
        public static final int lostRouterContainer = R.id.lostRouterContainer;
        public static final int rvIpInfoList = R.id.rvIpInfoList;
        public static final int tilPasswordCont = R.id.tilPasswordCont;
        public static final int tilUsernameCont = R.id.tilUsernameCont;
        public static final int tvBestServerTitle = R.id.tvBestServerTitle;
        public static final int tvDialogTitle = R.id.tvDialogTitle;
        public static final int tvDownloadRate = R.id.tvDownloadRate;
        public static final int tvPingRate = R.id.tvPingRate;
        public static final int tvPrivacyPolicy = R.id.tvPrivacyPolicy;
        public static final int tvSearch = R.id.tvSearch;
        public static final int tvSearchIp = R.id.tvSearchIp;
        public static final int tvSearchResultTitle = R.id.tvSearchResultTitle;
        public static final int tvSelectorText = R.id.tvSelectorText;
        public static final int tvSpeed = R.id.tvSpeed;
        public static final int tvTerms = R.id.tvTerms;
        public static final int tvUploadRate = R.id.tvUploadRate;
        public static final int webView = R.id.webView;
        public static final int wvRouterPage = R.id.wvRouterPage;

        private ViewIds() {
        }
    }

    public static final class Id {
        public static final int btnOk = R.id.btnOk;
        public static final int etDialogInput = R.id.etDialogInput;
        public static final int rvPeerIcons = R.id.rvPeerIcons;
        public static final int rvPeersList = R.id.rvPeersList;

        private Id() {
        }
    }

    public static final class Styleable {
        public static final int[] SelectorIconView = R.styleable.SelectorIconView;
        public static final int[] SpeedIndicatorView = R.styleable.SpeedIndicatorView;
        public static final int[] ThemeSelectorButton = R.styleable.ThemeSelectorButton;

        private Styleable() {
        }
    }
}
