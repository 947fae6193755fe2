/*
 * Hosts the main screen: a toolbar and a navigation drawer whose menu rows swap fragments into the
 * bodyParent container. onCreate shows LineupFragment on a fresh start and wires the drawer
 * toggles, the profile header and a language picker. setDrawer builds the menu through
 * reloadIndexForms and reloadUserProfile, and these run again each time the drawer opens, so the
 * current login state is shown. replaceContent clears the back stack before a plain swap, while
 * addContent pushes onto it, and a back-stack listener switches the toolbar between a back arrow
 * and the menu icon. The companion holds list caches that open() resets before launching.
 */
package pritavan.uz.ui

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.IntroActivity
import pritavan.uz.bottomSheet
import pritavan.uz.common.MyActivity
import pritavan.uz.common.MyAdapterHolder
import pritavan.uz.common.MyAdapterImpl
import pritavan.uz.common.myAdapter
import pritavan.uz.common.id
import pritavan.uz.common.getDrawable as resourceDrawable
import pritavan.uz.datasource.Api
import pritavan.uz.ui.about.AboutFragment
import pritavan.uz.ui.analytics.AnalyticsFragment
import pritavan.uz.ui.auth.UserProfileFragment
import pritavan.uz.ui.dealers.DealerRegionsFragment
import pritavan.uz.ui.lineup.LineupFragment
import pritavan.uz.ui.maintenance.MaintenanceFragment
import pritavan.uz.ui.news.NewsFragment
import pritavan.uz.ui.orders.MyOrderFragment
import pritavan.uz.ui.spare_parts.SparePartsFragment
import pritavan.uz.util.Util

class HomeActivity : MyActivity(), MyAdapterImpl<HomeIndex> {

	companion object {

		/**
		 * These are shared across the process through the companion; open() sets all three to null
		 * before starting this activity.
		 */
		var cacheRegionList: List<Region>? = null

		var cacheModelList: List<Model>? = null

		var cacheModelStockQueueList: List<ModelStockQuie>? = null

		/**
		 * Wraps a MyAdapterImpl in an anonymous MyAdapterHolder, sets it as this RecyclerView's
		 * adapter and returns it, so callers can chain setItems and setCommandClick as
		 * reloadIndexForms does. Both the row layout and the binding are delegated to adapterImpl.
		 */
		@JvmStatic
		fun <E> RecyclerView.setMyAdapter(adapterImpl: MyAdapterImpl<E>): MyAdapterHolder<E> {
			adapter = object : MyAdapterHolder<E>(context) {

				override val resourceId: Int
					get() = adapterImpl.resourceId

				override fun onBindView(holder: RecyclerView.ViewHolder, view: View, item: E) {
					adapterImpl.onBindView(view, item)
				}
			}
			@Suppress("UNCHECKED_CAST")
			return myAdapter as MyAdapterHolder<E>
		}

		fun open(activity: Activity) {
			cacheRegionList = null
			cacheModelList = null
			cacheModelStockQueueList = null
			activity.startActivity(Intent(activity, HomeActivity::class.java))
		}
	}

	var resultFromFragment: Any? = null

	/**
	 * The drawer row layout inflated for each HomeIndex; it is needed because this activity acts
	 * as its own MyAdapterImpl.
	 */
	override val resourceId: Int
		get() = R.layout.item_menu

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_home)
		setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

		// Only on a fresh start; after recreation the fragment manager restores the previous
		// fragment, and replacing it here would throw it away.
		if (savedInstanceState == null) {
			showDefaultContent()
		}

		toolbarWithDrawer()

		setDrawer()

		// Tapping this view ends the activity.
		findViewById<View>(R.id.un).setOnClickListener { finish() }

		findViewById<View>(R.id.topRelativeUserProfile).setOnClickListener({ addContent(UserProfileFragment.newInstance()) })

		// Shows the label of the current language taken from Api.
		findViewById<TextView>(R.id.tv_language).text = Api.languageText

		findViewById<View>(R.id.relativeLang).setOnClickListener({

			// Stores the chosen code through Api.setLanguage and shows a non-cancelable progress
			// dialog. It then schedules IntroActivity to start 100 ms later in a cleared new task;
			// FLAG_CANCEL_CURRENT cancels any pending intent already held under request code
			// 123456 before this one is created.
			val setLang = { langCode : String ->
				Api.setLanguage(langCode)
				val progressDialog = ProgressDialog(this)
				progressDialog.setMessage(getString(R.string.changing_language))
				progressDialog.setIndeterminateDrawable(resourceDrawable(R.drawable.progress))
				progressDialog.setCancelable(false)
				progressDialog.show()
				// Relaunch IntroActivity shortly afterwards through the alarm manager
				val intent = Intent(this, IntroActivity::class.java)
				intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				val pendingIntent = PendingIntent.getActivity(this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT)
				val mgr = this@HomeActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
			}

			// Each option passes its locale code to setLang; getDrawable here is the Activity
			// method, not the resourceDrawable import used for the dialog spinner.
			bottomSheet().title(R.string.select_language)
					.option(getDrawable(R.drawable.flag_uz), R.string.lang_uz) { setLang("uz_UZ") }
					.option(getDrawable(R.drawable.flag_ru), R.string.lang_ru) { setLang("ru_RU") }
					.show(this)
		})

	}

	private fun showDefaultContent() {
		replaceContent(LineupFragment.newInstance())
	}

	/**
	 * Pushes the fragment onto the back stack so that back returns to the previous fragment, as
	 * for the profile screen.
	 */
	fun addContent(fragment: Fragment) {
		replaceContent(fragment, true)
	}

	/**
	 * Hides the keyboard, swaps the fragment into bodyParent and closes the drawer. Without
	 * addToBackStack, every stack entry is popped first, so menu navigation starts from an empty
	 * stack and back is then handled by onBackPressed.
	 */
	fun replaceContent(fragment: Fragment, addToBackStack: Boolean = false) {
		Util.hideSoftKeyboard(this)
		val fragmentManager = supportFragmentManager

		if (!addToBackStack) {
			if (fragmentManager.backStackEntryCount > 0) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops all entries synchronously, before
				// the new transaction is built.
				fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
			}
		}

		val ft = fragmentManager.beginTransaction()
		ft.replace(R.id.bodyParent, fragment)
		if (addToBackStack) {
			ft.addToBackStack(null)
		}
		ft.commit()
		findViewById<DrawerLayout>(R.id.drawer).closeDrawers()
	}

	private fun toolbarWithDrawer() {
		val drawer = findViewById<DrawerLayout>(R.id.drawer)
		val drawerToggle = ActionBarDrawerToggle(this, drawer, findViewById<Toolbar>(R.id.toolbar), 0, 0)
		// syncState makes the toggle icon match the drawer's current open or closed state.
		drawerToggle.syncState()
		drawer.addDrawerListener(drawerToggle)
	}

	/**
	 * Rebuilds the whole menu on each call, so the My orders row appears only while Api.isAuth is
	 * true. Each HomeIndex carries a lambda that runs when its row is clicked.
	 */
	private fun reloadIndexForms() {
		val indices = ArrayList<HomeIndex>()

		indices.add(HomeIndex(getString(R.string.exit), R.drawable.ic_exit) {
			finish()
		})

		indices.add(HomeIndex(getString(R.string.news), R.drawable.ic_articles) {
			replaceContent(NewsFragment.newInstance())
		})

		indices.add(HomeIndex(getString(R.string.lineup), R.drawable.ic_lineup) {
			showDefaultContent()
		})

		if (Api.isAuth) {
			indices.add(HomeIndex(getString(R.string.my_orders), R.drawable.ic_orders) {
				replaceContent(MyOrderFragment.newInstance())
			})
		}

		indices.add(HomeIndex(getString(R.string.dealers), R.drawable.ic_dealers) {
			replaceContent(DealerRegionsFragment.newInstance(Api.filial))
		})

		indices.add(HomeIndex(getString(R.string.analytics), R.drawable.ic_articles) {
			replaceContent(AnalyticsFragment.newInstance())
		})


		indices.add(HomeIndex(getString(R.string.spare_parts), R.drawable.ic_spare_parts) {
			replaceContent(SparePartsFragment.newInstance())
		})

		indices.add(HomeIndex(getString(R.string.maintenance), R.drawable.ic_maintenance) {
			replaceContent(MaintenanceFragment.newInstance())
		})

		indices.add(HomeIndex(getString(R.string.about), R.drawable.ic_launcher) {
			replaceContent(AboutFragment.newInstance())
		})

		// Click positions index straight into indices, so this list and the adapter's items must
		// stay in the same order.
		findViewById<RecyclerView>(R.id.drawer_list).setMyAdapter(this).setItems(indices).setCommandClick { position, _ ->
			indices[position].command()
		}
	}

	private fun reloadUserProfile() {
		val user = Api.user
		when {
			// Guest text shows only when there is no user and Api.isAuth is false; when
			// authenticated with a null user, the profile string gets an empty name.
			user == null && Api.isAuth.not() -> findViewById<TextView>(R.id.tv_profile).text = getString(R.string.guest)
			else -> findViewById<TextView>(R.id.tv_profile).text = getString(R.string.profile, user?.name ?: "")
		}

		reloadIndexForms()
	}

	private fun setDrawer() {
		val drawer = findViewById<DrawerLayout>(R.id.drawer)

		// The layout manager must be set before reloadIndexForms attaches the adapter, so the rows
		// are laid out vertically.
		findViewById<RecyclerView>(R.id.drawer_list).layoutManager = LinearLayoutManager(this)

		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		val toggle = ActionBarDrawerToggle(this, drawer, toolbar, 0, 0)
		toggle.syncState()
		drawer.addDrawerListener(toggle)
		drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
			override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
				// Hides the keyboard as soon as the drawer starts to move.
				Util.hideSoftKeyboard(this@HomeActivity)
			}

			override fun onDrawerOpened(drawerView: View) {
				// Refreshes the profile and the menu on every open, so login changes made since
				// the last open show up.
				reloadUserProfile()
			}

			override fun onDrawerClosed(drawerView: View) {
			}

			override fun onDrawerStateChanged(newState: Int) {

			}
		})

		// Shows a back arrow while fragments are on the back stack, otherwise the drawer icon
		val listener: () -> Unit = {
			if (supportFragmentManager.backStackEntryCount > 0) {
				supportActionBar?.setDisplayHomeAsUpEnabled(true)
				// Replaces the toggle's click handling, so the arrow acts as back instead of
				// opening the drawer.
				toolbar.setNavigationOnClickListener { onBackPressed() }
				toolbar.setNavigationIcon(R.drawable.ic_back)
			} else {
				supportActionBar?.setDisplayHomeAsUpEnabled(false)
				// The click listener is set again here because the back branch replaced it;
				// syncState restores the toggle before the menu icon is set explicitly.
				toggle.syncState()
				toolbar.setNavigationIcon(R.drawable.ic_menu)
				toolbar.setNavigationOnClickListener { drawer.openDrawer(Gravity.START) }
			}
		}

		// Runs once now so the toolbar matches a stack that may have been restored after
		// recreation.
		listener()

		supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
			override fun onBackStackChanged() {
				listener()
			}
		})

		reloadIndexForms()

		reloadUserProfile()
	}

	/**
	 * With an empty stack and a fragment other than LineupFragment shown (for example News, picked
	 * from the drawer), back returns to the lineup instead of leaving. From the lineup, or with
	 * stack entries, the default handling pops an entry or finishes.
	 */
	override fun onBackPressed() {
		val currentFragment = supportFragmentManager.findFragmentById(R.id.bodyParent)
		if (supportFragmentManager.backStackEntryCount == 0 && currentFragment != null &&
				currentFragment !is LineupFragment) {
			showDefaultContent()
		} else {
			super.onBackPressed()
		}
	}

	override fun onBindView(view: View, item: HomeIndex) {
		val t = view.id<TextView>(R.id.txTitle)
		t.text = item.title
		// Places the icon at the start of the text (left in LTR, right in RTL) at its intrinsic
		// size; each 0 means no drawable at that position.
		t.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
	}

	override fun onSaveInstanceState(outState: Bundle?) {
		// Adds a fixed string entry before the default save; super runs only when a bundle is
		// given.
		outState?.putString("UZAVTO_ANDROID_BUG_KEY", "UZAVTO_ANDROID_BUG_VALUE")
		if (outState != null) {
			super.onSaveInstanceState(outState)
		}
	}

}
