/*
 * Lists the image packs of one mode, game or relax, as rows of a list, works out each pack's state
 * from the pack, game and image tables, and handles taps on the rows. A tap opens the level
 * picker, shows a buy or locked dialog, or opens an outside page. onCreate picks the pack codes
 * from the "mode" extra and sets any downloaded pack with a missing image back to in progress.
 * onResume then rebuilds the rows through populatePacks. Buying a cloud pack spends coins and
 * calls downloadPackImages, whose asynchronous callbacks share remainingImages, totalImages,
 * packPositions and items with populatePacks.
 */
package com.belroto.braingames.orion;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.belroto.braingames.db.DaoGame;
import com.belroto.braingames.db.DaoPackInfo;
import com.belroto.braingames.db.Image;
import com.belroto.braingames.db.PackDownloadStatut;
import com.belroto.braingames.db.PackInfo;
import com.belroto.braingames.db.PackStatut;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import adapter.PackAdapter;
import app.ads.DrawableIds;
import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ThemeIds;
import app.ads.ViewIds;
import app.game.Analytics;
import app.game.PrefsHelper;
import app.game.SoundEffects;

public class PacksActivity extends BaseActivity {

    String mode;
    TextView coinsText;
    LinearLayout shopContainer;
    /**
     * Game-mode pack codes in display order. A code's index here is its row index in items and
     * packInfos and its value in packPositions.
     */
    public static String[] gamePackCodes = new String[]{"g_welcome","g_animals","g_landscapes","g_fjords","g_astronomy","g_cartoon","g_newyork","g_wildanimals","g_egypt","g_blue","g_mandalas"};
    /**
     * Relax-mode pack codes, with the same themes in the same order as gamePackCodes.
     */
    public static String[] relaxPackCodes = new String[]{"r_welcome","r_animals","r_landscapes","r_fjords","r_astronomy","r_cartoon","r_newyork","r_wildanimals","r_egypt","r_blue","r_mandalas"};
    ListView packListView;
    /**
     * One row per pack plus two trailing link rows, rebuilt by each populatePacks;
     * markPackDownloaded, the buy button and the download callbacks change entries in place.
     */
    PackItem[] items;
    /**
     * Parallel to items. The last two slots stay null because the link rows have no pack.
     */
    PackInfo[] packInfos;
    PackAdapter packAdapter;
    DaoGame gameDao2;
    DaoPackInfo packDao;
    String[] packCodes;
    /**
     * Pack code to an Integer count of images not yet downloaded. A key being present tells
     * populatePacks that a download pass has already counted this pack; a failure removes the key.
     */
    Map remainingImages = new HashMap();
    /**
     * Pack code to the number of images in the pack, the denominator of every download percentage.
     */
    Map totalImages = new HashMap();
    /**
     * Pack code to Integer row index in items; populatePacks replaces the whole map on each
     * rebuild.
     */
    Map packPositions = new HashMap();
    /**
     * Keeps a run of failed image downloads to a single error toast until onResume clears it.
     */
    boolean downloadErrorShown = false;

    /**
     * Data for one list row handed to PackAdapter, either a pack or one of the two link rows.
     */
    public class PackItem {
        public String title;
        public String code;
        public String codeReduit;
        public boolean unlocked;
        public String progressText;
        public String priceText;
        /**
         * Set only on the trailing "other games" row; the click handler opens the outside page for
         * it.
         */
        public boolean otherGame;
        /**
         * Set only on the trailing animal-site row.
         */
        public boolean animalLink;
        public int difficultyLevel;
        public String difficultyLabel;
        /**
         * True while a bought pack's images are still downloading. A tap then shows an error toast
         * instead of opening the levels, and markPackDownloaded clears it.
         */
        public boolean purchased;
        /**
         * Share of the pack's images already stored, from 0 to 100 and rounded down.
         */
        public int downloadPercent;
        /**
         * Set after construction on the first locked pack when every unlocked pack is finished.
         */
        public boolean highlighted;
        public int extraCount;
        public boolean playable;
        public boolean finished;

        /**
         * Argument order differs from field order: playable, finished and highlighted follow
         * unlocked, and extraCount is not a parameter and always starts at 0.
         */
        public PackItem(String title, String code, String codeReduit, boolean unlocked, boolean playable, boolean finished, boolean highlighted, String progressText, String priceText, String difficultyLabel, int difficultyLevel, boolean purchased, int downloadPercent, boolean otherGame, boolean animalLink) {
            this.title = title;
            this.code = code;
            this.codeReduit = codeReduit;
            this.unlocked = unlocked;
            this.progressText = progressText;
            this.priceText = priceText;
            this.otherGame = otherGame;
            this.animalLink = animalLink;
            this.difficultyLevel = difficultyLevel;
            this.difficultyLabel = difficultyLabel;
            this.purchased = purchased;
            this.downloadPercent = downloadPercent;
            this.extraCount = 0;
            this.playable = playable;
            this.finished = finished;
            this.highlighted = highlighted;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setupViews();

        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        // Inflating the stub adds its layout to the view tree, so the findViewById calls below can
        // reach views inside it.
        LinearLayout otherContent=(LinearLayout) findViewById(ViewIds.packs_pannel);
        otherContent.setBackgroundResource(DrawableIds.panel_round_fond_violet);
        ViewStub stub = findViewById(ViewIds.packs_options_stub);
        stub.setLayoutResource(LayoutRes.game_pack_top_bar);
        stub.inflate();

        // Any mode string other than "relax" shows the game packs.
        if (mode.equals("relax")) {
            packCodes = relaxPackCodes;
        } else {
            packCodes = gamePackCodes;
        }

        loadBannerAd(false);
        ImageView backButton = (ImageView) findViewById(ViewIds.pack_retour);
        coinsText = (TextView) findViewById(ViewIds.coins_text_view);
        shopContainer = (LinearLayout) findViewById(ViewIds.shop_container);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PacksActivity.this, HomeActivity.class);
                // If HomeActivity is already in the task, the activities above it are cleared
                // instead of a second home being stacked; finish() closes this screen either way.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                PacksActivity.this.finish();
            }
        });

        // imageDao, levelDao and userDao are not declared here, so they come from BaseActivity;
        // the DAOs are shared through the application object.
        imageDao = CheckoutApplication.getApp(this).imageDao;
        gameDao2 = CheckoutApplication.getApp(this).gameDao;
        levelDao = CheckoutApplication.getApp(this).levelDao;
        packDao = CheckoutApplication.getApp(this).packInfoDao;

        // a pack marked as downloaded goes back to "in progress" when one of its images is missing
        for (int i = 0; i < packCodes.length; i++) {
            PackInfo packInfo = packDao.getPackInfo(packCodes[i]);
            if (packInfo.getDownload_statut()==PackDownloadStatut.DOWNLOADED.getValue()) {
                boolean allImageExists = true;
                String[] imageCodes = levelDao.getImagesFromPack(packInfo.getCode());
                for (String imageCode : imageCodes) {
                    Image image = imageDao.getImageByCode(imageCode, packInfo.getCode_Reduit());
                    // A stale row is deleted so that downloadPackImages later counts the image as
                    // missing; one missing image is enough, so the loop stops there.
                    if (image == null || !imageDao.checkImageBitmap(image.getPath())) {
                        if (image != null) {
                            imageDao.deleteImageByCode(imageCode, packInfo.getCode_Reduit());
                        }
                        allImageExists = false;
                        break;
                    }
                }
                if (!allImageExists) {
                    ContentValues values = new ContentValues();
                    // With ENCOURS set, populatePacks starts a new download pass for this pack if
                    // it is bought or started and stored in the cloud.
                    values.put("DOWNLOAD_STATUT", PackDownloadStatut.ENCOURS.getValue());
                    packDao.updatePackInfo(packInfo.getCode(), values);
                }
            }
        }

        shopContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PacksActivity.this, ShopActivity.class);
                // Coming back from the shop runs onResume, which redraws the coin count through
                // populatePacks.
                PacksActivity.this.startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each visit so a new failure can show one toast again.
        downloadErrorShown = false;

        // Rows are rebuilt on every resume, so coins spent and levels played on other screens
        // appear on return.
        populatePacks();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void populatePacks() {
        // The user is reloaded each time; onPackLocked and saveCoins read and change this object.
        user = userDao.getUser();
        coinsText.setText(String.valueOf(user.getCoins()));

        // Two extra slots hold the animal-site and other-games rows placed after the packs.
        items = new PackItem[packCodes.length + 2];
        packInfos = new PackInfo[packCodes.length + 2];
        // Only the position map is replaced; remainingImages and totalImages are kept, so packs
        // whose downloads are already counted are not started again.
        packPositions = new HashMap();
        int nbUnlockedPacks = 0;
        int nbFinishedPacks = 0;

        for (int i = 0; i < packCodes.length; i++) {
            PackInfo packInfo = packDao.getPackInfo(packCodes[i]);
            packInfos[i] = packInfo;
            // Used as the count of levels played, both for the progress text and to tell whether a
            // paid pack has been started.
            int nb_finished_levels = gameDao2.getLastGameLevelToPlay(packInfo.getMode(), packInfo.getCode(), packInfo.getNb_levels());
            // Compared with the pack's level count below to decide whether the pack is finished.
            int nb_total_stackedGames = gameDao2.getLastFinishedGameLevel(packInfo.getMode(), packInfo.getCode());
            String progressText = getString(StringIds.pack_title, nb_finished_levels, packInfo.getNb_levels());
            // Free packs start unlocked; paid ones only become unlocked in the branch below.
            boolean unlocked = packInfo.is_free_to_play;
            int packDownloadPercent = 0;
            boolean purchased = false;
            packPositions.put(packInfo.getCode(), new Integer(i));

            // a bought or started pack is unlocked; its cloud images are fetched while not yet downloaded
            if (!packInfo.is_free_to_play && (packInfo.getStatut() != 0 || nb_finished_levels != 0)) {
                // A pack that is not in the cloud, or is already downloaded, just unlocks in the
                // else branch.
                if (packInfo.is_image_oncloud && (packInfo.getDownload_statut() == PackDownloadStatut.TO_DOWNLOAD.getValue() || packInfo.getDownload_statut() == PackDownloadStatut.ENCOURS.getValue())) {
                    // A missing key means no pass has counted this pack yet, or a failure dropped
                    // its counters, so a new pass starts.
                    if (!remainingImages.containsKey(packInfo.getCode())) {
                        // downloadPackImages fills both maps before it returns, so the lookups
                        // below always find the pack.
                        packDownloadPercent = downloadPackImages(packInfo, false);
                        unlocked = true;
                        // A pack with every picture already stored is downloaded at once.
                        purchased = ((Integer) remainingImages.get(packInfo.getCode())).intValue() != 0;
                    } else {
                        // The row shows the share already downloaded, as downloadPackImages does.
                        int total = ((Integer) totalImages.get(packInfo.getCode())).intValue();
                        // Example: with 12 images and 5 remaining, floor(7 * 100 / 12) gives 58.
                        packDownloadPercent = (int) Math.floor((total - ((Integer) remainingImages.get(packInfo.getCode())).intValue()) * 100.0f / total);
                        unlocked = true;
                        purchased = true;
                    }
                } else {
                    unlocked = true;
                }
            }

            boolean finished = false;
            // A pack counts as finished when its last finished level equals its level count,
            // whether or not it is unlocked.
            if (nb_total_stackedGames == packInfo.getNb_levels()) {
                finished = true;
            }
            if (unlocked) {
                nbUnlockedPacks++;
            }
            if (finished) {
                nbFinishedPacks++;
            }

            // Only passed to the adapter; the click handler checks unlocked and purchased, not
            // this flag.
            boolean playablePack = !finished && unlocked;
            // The title is the string resource named after the short code plus "_label".
            // getIdentifier returns 0 when no such resource exists, and getString(0) throws
            // Resources.NotFoundException, so every short code needs a matching label.
            int resourceId = getResources().getIdentifier(packInfo.getCode_Reduit() + "_label", "string",
                    getPackageName());
            String title = getResources().getString(resourceId);
            String difficultyLabel = null;
            // Difficulties 0 to 3 get their own labels; any other value is shown as starter.
            switch (packInfo.getDifficulty()) {
                case 0:
                    difficultyLabel = getString(StringIds.starter_label);
                    break;
                case 1:
                    difficultyLabel = getString(StringIds.easy_label);
                    break;
                case 2:
                    difficultyLabel = getString(StringIds.medium_label);
                    break;
                case 3:
                    difficultyLabel = getString(StringIds.hard_label);
                    break;
                default:
                    difficultyLabel = getString(StringIds.starter_label);
                    break;
            }
            // highlighted is passed as false here and may be set by the loop after this one.
            items[i] = new PackItem(getString(StringIds.image_pack_title, title.toUpperCase()), packInfo.getCode(),
                    packInfo.getCode_Reduit(),
                    unlocked,
                    playablePack,
                    finished,
                    false,
                    progressText,
                    String.valueOf(packInfo.getBuy_nb_coins()),
                    difficultyLabel,
                    packInfo.getDifficulty(),
                    purchased,
                    packDownloadPercent,
                    false,
                    false);
        }

        // Example: 3 unlocked packs, all 3 finished, gives the first locked pack in list order the
        // highlight. If no pack is locked, nothing is highlighted.
        if (nbUnlockedPacks == nbFinishedPacks) {
            for (int i = 0; i < packCodes.length; i++) {
                if (!items[i].unlocked) {
                    items[i].highlighted = true;
                    break;
                }
            }
        }

        // Link rows are never unlocked or purchased, so their taps fall to the otherGame and
        // animalLink branches; their codes are not in packPositions.
        items[packCodes.length] = new PackItem(getString(StringIds.animal_link), "orion_animal", "orion_animal", false, false, false, false, "", "", "", 0, false, 0, false, true);
        items[packCodes.length + 1] = new PackItem(getString(StringIds.other_games_link), "other_games", "other_games", false, false, false, false, "", "", "", 0, false, 0, true, false);

        packListView = (ListView) this.findViewById(ViewIds.list_packs);
        // A new adapter is made on each rebuild; the download callbacks notify the current one
        // through the packAdapter field.
        packAdapter = new PackAdapter(this, items, mode);
        packListView.setAdapter(packAdapter);
        packListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Checks go in order: an openable pack, a pack still downloading, the two link
                // rows, and last a locked pack.
                if (items[position].unlocked && !items[position].purchased) {
                    SoundEffects.getInstance().play("select");
                    view.setSelected(true);
                    Intent intent = new Intent(PacksActivity.this, LevelSelectorActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("pack", items[position].code);
                    PacksActivity.this.startActivity(intent);
                    Bundle params = new Bundle();
                    params.putString("content_type", "pack");
                    params.putString("state", "unlocked");
                    params.putString("item_id", items[position].code);
                    Analytics.instance.logEvent("select_content", params);
                } else if (items[position].purchased) {
                    Toast.makeText(getApplicationContext(), StringIds.pack_coin_locked_error, Toast.LENGTH_LONG).show();
                } else if (items[position].otherGame) {
                    SoundEffects.getInstance().play("select");
                    view.setSelected(true);
                    Bundle params = new Bundle();
                    params.putString("content_type", "pack");
                    params.putString("item_id", "other_game");
                    Analytics.instance.logEvent("select_content", params);
                    openOtherGamesPage();
                } else if (items[position].animalLink) {
                    SoundEffects.getInstance().play("select");
                    view.setSelected(true);
                    Bundle params = new Bundle();
                    params.putString("content_type", "pack");
                    params.putString("item_id", "orion_animal");
                    Analytics.instance.logEvent("select_content", params);
                    openAnimalSite();
                } else {
                    Bundle params = new Bundle();
                    params.putString("content_type", "pack");
                    params.putString("state", "locked");
                    params.putString("item_id", items[position].code);
                    Analytics.instance.logEvent("select_content", params);
                    // packInfos holds an entry for every pack row; the link rows never get here
                    // because their flags are caught first.
                    onPackLocked(packInfos[position]);
                }
            }
        });
    }

    /**
     * Opens the URL from a string resource with ACTION_VIEW. Any exception, such as
     * ActivityNotFoundException when nothing can handle the link, becomes the internet error
     * toast.
     */
    @Override
    public void openOtherGamesPage() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.other_game_url)));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), StringIds.internet_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern as openOtherGamesPage, with the animal-site URL.
     */
    public void openAnimalSite() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.animal_url)));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), StringIds.internet_error, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Marks the pack ENCOURS, checks every image of the pack, stores the counts in remainingImages
     * and totalImages, then starts one download per missing image. It returns the share already
     * stored, or 0 after marking the pack DOWNLOADED when nothing is missing. fromBuy tells
     * whether a list row already exists to update.
     */
    public int downloadPackImages(PackInfo packInfo, boolean fromBuy) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        int packDownloadPercent = 0;
        // A private app directory; getDir creates it when it does not exist.
        File cloudImagesDir = getDir("ImagesAndroid", Context.MODE_PRIVATE);

        ContentValues values = new ContentValues();
        values.put("DOWNLOAD_STATUT", PackDownloadStatut.ENCOURS.getValue());
        // ENCOURS is written before any download starts, so a pass cut off midway is picked up
        // again by populatePacks and onCreate.
        packDao.updatePackInfo(packInfo.getCode(), values);

        int nb_total_images = 0;
        int nb_remaining_images = 0;
        String[] imageCodes = levelDao.getImagesFromPack(packInfo.getCode());
        // Which images need a download is recorded first, so counting ends before any download
        // starts.
        boolean[] isToDownloadImage = new boolean[imageCodes.length];

        for (int i = 0; i < imageCodes.length; i++) {
            String imageCode = imageCodes[i];
            Image image = imageDao.getImageByCode(imageCode, packInfo.getCode_Reduit());
            boolean allImageExists = true;
            if (image != null) {
                // A row whose file fails checkImageBitmap is deleted, and the image counts as
                // missing.
                if (!imageDao.checkImageBitmap(image.getPath())) {
                    imageDao.deleteImageByCode(imageCode, packInfo.getCode_Reduit());
                    allImageExists = false;
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds only the header is read, so this test costs no pixel
                    // memory.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
                    // A bounds-only decode returns no bitmap; a file that cannot be read gives a
                    // width of -1.
                    if (options.outWidth <= 0) {
                        // The row is kept here; the success callback deletes it before inserting
                        // the new one.
                        allImageExists = false;
                    }
                }
            } else {
                allImageExists = false;
            }
            nb_total_images++;
            if (!allImageExists) {
                nb_remaining_images++;
                isToDownloadImage[i] = true;
            } else {
                isToDownloadImage[i] = false;
            }
        }
        // The counts are stored before the first download starts, so every success callback finds
        // them.
        remainingImages.put(packInfo.getCode(), new Integer(nb_remaining_images));
        totalImages.put(packInfo.getCode(), new Integer(nb_total_images));

        for (int i = 0; i < imageCodes.length; i++) {
            if (isToDownloadImage[i]) {
                // Each call only starts an asynchronous download; results arrive later in the
                // callbacks.
                downloadImage(packInfo, imageCodes[i], storage, cloudImagesDir);
            }
        }

        // With nothing missing no callback will fire, so the pack is marked DOWNLOADED here.
        if (nb_remaining_images == 0) {
            ContentValues valuesFinish = new ContentValues();
            valuesFinish.put("DOWNLOAD_STATUT", PackDownloadStatut.DOWNLOADED.getValue());
            packDao.updatePackInfo(packInfo.getCode(), valuesFinish);
            // Only a bought pack has its row already; populatePacks builds the row after this.
            if (fromBuy) {
                markPackDownloaded(packInfo);
            }
        } else {
            nb_remaining_images = ((Integer) remainingImages.get(packInfo.getCode())).intValue();
            nb_total_images = ((Integer) totalImages.get(packInfo.getCode())).intValue();
            // Example: 10 images with 4 missing gives floor(6 * 100 / 10) = 60.
            packDownloadPercent = (int) Math.floor((nb_total_images - nb_remaining_images) * 100.0f / nb_total_images);
        }
        return packDownloadPercent;
    }

    /**
     * Starts the storage download of one image into cloudImagesDir. On success it registers the
     * file in the image table and moves the pack's counters and row forward; on failure it drops
     * the pack's counters. An exception while setting up the download is caught and ends the call
     * with no callback, so the image stays counted as remaining.
     */
    private void downloadImage(PackInfo packInfo, String imageCode, FirebaseStorage storage, File cloudImagesDir) {
        try {
            // The file name joins the long pack code and the image code, while the table row
            // stores the short code.
            File localFile = new File(cloudImagesDir, packInfo.getCode() + imageCode + ".jpg");
            String localFilePath = localFile.toString();
            final ContentValues imgValues = new ContentValues();
            imgValues.put("PACK_CODE", packInfo.getCode_Reduit());
            imgValues.put("PATH", localFilePath);
            imgValues.put("CODE", imageCode);
            // The remote path is built from the value of PrefsHelper.getScreenWidthBucket, the
            // short pack code and the image code.
            StorageReference firebaseFileRef = storage.getReferenceFromUrl("gs://app-storage.example/images_cloud/images" + PrefsHelper.getScreenWidthBucket(PacksActivity.this) + "/" + packInfo.getCode_Reduit() + "/" + imageCode + ".jpg");
            firebaseFileRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Deleting before inserting keeps one row per image code and pack.
                    imageDao.deleteImageByCode(imageCode, packInfo.getCode_Reduit());
                    imageDao.createImage(imgValues);
                    // After a failure the pack's counters are gone, and a later pass counts again.
                    if (!remainingImages.containsKey(packInfo.getCode())) {
                        return;
                    }
                    int nb_remaining_images = ((Integer) remainingImages.get(packInfo.getCode())).intValue();
                    int nb_total_images = ((Integer) totalImages.get(packInfo.getCode())).intValue();
                    nb_remaining_images--;
                    remainingImages.put(packInfo.getCode(), new Integer(nb_remaining_images));
                    // The row is found through packPositions. Example: 8 images with 3 remaining
                    // gives floor(5 * 100 / 8) = 62.
                    items[((Integer) packPositions.get(packInfo.getCode())).intValue()].downloadPercent = (int) Math.floor((nb_total_images - nb_remaining_images) * 100.0f / nb_total_images);
                    packAdapter.notifyDataSetChanged();
                    // The last image of the pass marks the pack DOWNLOADED and makes its row
                    // openable.
                    if (nb_remaining_images == 0) {
                        ContentValues values = new ContentValues();
                        values.put("DOWNLOAD_STATUT", PackDownloadStatut.DOWNLOADED.getValue());
                        packDao.updatePackInfo(packInfo.getCode(), values);
                        markPackDownloaded(packInfo);
                    }

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // The pack stays ENCOURS; dropping its counters lets the next populatePacks
                    // retry it.
                    remainingImages.remove(packInfo.getCode());
                    // Once shown, no more download toasts appear until the next onResume.
                    if(!downloadErrorShown) {
                        Toast.makeText(PacksActivity.this, StringIds.download_error, Toast.LENGTH_LONG).show();
                        downloadErrorShown = true;
                    }
                    // Records a non-fatal report with the pack and image codes and the failure
                    // message.
                    FirebaseCrashlytics.getInstance()
                            .recordException(new Exception("Firebase file download error: pack " + packInfo.getCode() + " fichier:" + imageCode + " error:" + exception.getMessage()));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Makes a pack row openable: with purchased cleared and unlocked set, a tap goes to the level
     * picker. The pack must have a row in packPositions.
     */
    public void markPackDownloaded(PackInfo packInfo) {
        if (packPositions != null && packInfo != null) {
            items[((Integer) packPositions.get(packInfo.getCode())).intValue()].purchased = false;
            items[((Integer) packPositions.get(packInfo.getCode())).intValue()].playable = true;
            items[((Integer) packPositions.get(packInfo.getCode())).intValue()].unlocked = true;
            packAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Buying a pack needs enough finished levels in the current mode's welcome pack, 4 in relax
     * and 12 in game. Without them the locked dialog shows. Otherwise a dialog points to the shop
     * when coins are short, or offers the purchase.
     */
    public void onPackLocked(final PackInfo packInfo) {
        final int finished_levels;
        final String lastLevelCode;
        if ("relax".equals(mode)) {
            lastLevelCode = "r_welcome";
            finished_levels = 4;
        } else {
            lastLevelCode = "g_welcome";
            finished_levels = 12;
        }
        // Progress is read from the welcome pack of the current mode, whatever pack was tapped.
        int nb_finished_stackedGames = gameDao2.getLastFinishedGameLevel(packInfo.mode, lastLevelCode);
        // Example: in game mode, 11 finished welcome levels is below 12, so the locked dialog is
        // shown.
        if (nb_finished_stackedGames < finished_levels) {
            showLevelsLockedDialog();

        } else {
            // With too few coins, the only action offered opens the shop and closes the dialog.
            if (user.getCoins() < packInfo.getBuy_nb_coins()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PacksActivity.this, ThemeIds.AppCompatAlertDialogStyle);
                View buyCoinsDialogView = getLayoutInflater().inflate(LayoutRes.buy_coins_dialog, null);
                builder.setView(buyCoinsDialogView);
                final AlertDialog dialog = builder.create();
                TextView moreDiamondsButton = (TextView) buyCoinsDialogView.findViewById(ViewIds.button_ok);

                moreDiamondsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle params = new Bundle();
                        params.putString("item_id", packInfo.getCode());
                        params.putInt("value", packInfo.getBuy_nb_coins());
                        Analytics.instance.logEvent("packs_click_more_diamonds", params);
                        Intent intent = new Intent(PacksActivity.this, ShopActivity.class);
                        PacksActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PacksActivity.this, ThemeIds.AppCompatAlertDialogStyle);
                View buyPackDialogView = getLayoutInflater().inflate(LayoutRes.buy_pack_dialog, null);
                builder.setView(buyPackDialogView);
                final AlertDialog dialog = builder.create();
                TextView cancelButton = (TextView) buyPackDialogView.findViewById(ViewIds.button_cancel);
                TextView titleText = (TextView) buyPackDialogView.findViewById(ViewIds.title_text);
                titleText.setText(getString(StringIds.pack_coin_access, packInfo.getBuy_nb_coins()));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                    }
                                                }
                );
                TextView buyButton = (TextView) buyPackDialogView.findViewById(ViewIds.button_ok);

                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The balance is checked again on tap; if it is short, the dialog stays
                        // open and nothing changes.
                        if (user.getCoins() - packInfo.getBuy_nb_coins() >= 0) {
                            user.setCoins(user.getCoins() - packInfo.getBuy_nb_coins());
                            saveCoins();
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "coins_buypack");
                            params.putInt(FirebaseAnalytics.Param.VALUE, packInfo.getBuy_nb_coins());
                            params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins");
                            Analytics.instance.logEvent("spend_virtual_currency",
                                    params);

                            Bundle params2 = new Bundle();
                            params2.putString("diamants", String.valueOf(user.getCoins()));
                            // The "diamants" user property receives the new balance after the
                            // spend.
                            Analytics.instance.setUserProperties(params2);
                            coinsText.setText(String.valueOf(user.getCoins()));

                            ContentValues values = new ContentValues();
                            // populatePacks treats a pack whose STATUT is not 0 as bought.
                            values.put("STATUT", PackStatut.COINS.getValue());
                            packDao.updatePackInfo(packInfo.getCode(), values);
                            // The row now blocks opening until markPackDownloaded runs.
                            items[((Integer) packPositions.get(packInfo.getCode())).intValue()].purchased = true;

                            packAdapter.notifyDataSetChanged();
                            // Only cloud pictures are downloaded; the others ship with the app.
                            if (packInfo.is_image_oncloud) {
                                // The returned percentage is not used here; the success callbacks
                                // update the row.
                                downloadPackImages(packInfo, true);
                            } else {
                                markPackDownloaded(packInfo);
                            }

                            dialog.dismiss();

                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Builds the locked-pack dialog with the required level count. Its 4 and 12 must match the
     * thresholds in onPackLocked.
     */
    public void showLevelsLockedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PacksActivity.this, ThemeIds.AppCompatAlertDialogStyle);
        View packLockedDialogView = getLayoutInflater().inflate(LayoutRes.pack_locked_dialog, null);
        builder.setView(packLockedDialogView);
        final AlertDialog dialog = builder.create();
        TextView okButton = (TextView) packLockedDialogView.findViewById(ViewIds.button_ok);
        int finished_levels;
        TextView text2 = (TextView) packLockedDialogView.findViewById(ViewIds.text_2);
        if (mode.equals("relax")) {
            finished_levels = 4;
        } else {
            finished_levels = 12;
        }
        text2.setText(getString(StringIds.pack_locked_error, finished_levels));

        okButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    }
        );
        dialog.show();
    }

    /**
     * Writes the balance to the user table and to gameServices.localSave, an inherited field, only
     * when it is not negative.
     */
    protected void saveCoins() {
        if (user.getCoins() >= 0) {
            ContentValues values = new android.content.ContentValues();
            values.put("COINS", user.getCoins());
            userDao.updateUser(user.getId(), values, false);
            gameServices.localSave.setCoins(user.getCoins());
        }
    }
}
