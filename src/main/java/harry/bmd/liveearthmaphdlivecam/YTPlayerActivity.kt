/*
 * Plays one YouTube video full screen and, on Back, opens a screen chosen by a shared category
 * number. onCreate must set ytfragment before calling initializePlayer, since that field is
 * lateinit. The player loads HARRY_Constants.play_vid_url on first start and only resumes playback
 * when restored.
 */
package harry.bmd.liveearthmaphdlivecam

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import harry.bmd.liveearthmaphdlivecam.Utils.HARRY_Constants

class YTPlayerActivity : AppCompatActivity() {

    lateinit var ytfragment: YouTubePlayerSupportFragment



    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_y_t_player)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


        // The cast throws if the layout has no YouTubePlayerSupportFragment with this id.
        ytfragment =
            supportFragmentManager.findFragmentById(R.id.youtube_fragment) as YouTubePlayerSupportFragment

        initializePlayer()

    }


    fun initializePlayer() {
        ytfragment.initialize(SS_Config.YOUTUBE_API_KEY, object: YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(
                provider: YouTubePlayer.Provider?,
                player: YouTubePlayer?,
                wasRestored: Boolean
            ) {
                if (player == null) return
                // A fresh player gets the video and the chromeless style, which hides the player
                // controls. A restored player already holds its video, so it only plays.
                if (! wasRestored) {
                    player.loadVideo(HARRY_Constants.play_vid_url)
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
                } else {
                    player.play()
                }
            }

            override fun onInitializationFailure(
                provider: YouTubePlayer.Provider?,
                result: YouTubeInitializationResult?
            ) {

            }
        })
    }


    // Pausing (Home, or another screen in front) leaves this player where it is; Back leaves it
    // through onBackPressed.
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {

        // ACT_NO picks the target: 1 is the map, 2 is all cams and 3 is category cams. Any other
        // value, 0 included, opens the favourites list.
        if(HARRY_ChooseCategory.ACT_NO == 1)
        {
            startActivity( Intent(this, HARRY_MapActivity::class.java))
        }else{
            if(HARRY_ChooseCategory.ACT_NO == 2)
            {
                startActivity( Intent(this, HARRY_AllCamsActivity::class.java))
            }else{
                if(HARRY_ChooseCategory.ACT_NO == 3)
                {
                    startActivity( Intent(this, HARRY_CategoryCamActivity::class.java))
                }else{
                    startActivity( Intent(this, HARRY_FavListActivity::class.java))
                }
            }
        }
        // Finishing after startActivity takes this player off the back stack, so Back from the
        // opened screen does not return to it.
        finish()
    }
}
