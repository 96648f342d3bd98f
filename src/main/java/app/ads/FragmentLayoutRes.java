package app.ads;

/**
 * LayoutRes under the name MainActivity and BannerFragment use: the layout ids are LayoutRes's
 * fields.
 */
public abstract class FragmentLayoutRes extends LayoutRes {
}
