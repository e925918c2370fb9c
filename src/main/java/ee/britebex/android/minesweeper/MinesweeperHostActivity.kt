/*
 * Supplies the settings the shared app host needs for this game: the purchasable SKU list, the
 * first screen, the ad unit and an empty test-device list. When created, it increments the launch
 * count and then loads an ad.
 */
package ee.britebex.android.minesweeper

import ee.britebex.android.AppHostActivity
import ee.britebex.android.data.init.increaseAppInitializedCount
import ee.britebex.android.minesweeper.ui.activity.MainMenuActivity
import ee.britebex.android.minesweeper.utils.allSkus
import ee.britebex.android.minesweeper.utils.appDatabase
import ee.britebex.android.ui.activity.Activity
import ee.britebex.android.ui.activity.ActivityArgs

/**
 * The app's launcher: hosts the screens of Minesweeper, starting with the main menu.
 */
class MinesweeperHostActivity : AppHostActivity() {

    override val skuIds: List<String> = allSkus

    /**
     * This is a getter, so each read builds a new main menu from the current container, billing
     * service and database.
     */
    override val initialActivity: Activity
        get() = MainMenuActivity(
            ActivityArgs(activityContainer, promptActivityView, this, this, this, this, this, this,
                billingService, appDatabase()),
            theme
        )

    override val testDeviceIds: List<String> = emptyList()

    override val adUnitId: String
        get() = getString(R.string.ad_unit_id)

    override fun onCreated() {
        increaseAppInitializedCount()
        loadAd()
    }
}
