package com.dravevex.findanimal.provider;

import jp.co.belvevo.rewardsdk.android.provider.BelvevoUUIDContentProvider;

/**
 * Adds nothing; all behaviour is inherited from BelvevoUUIDContentProvider.
 */
public class BelvevoCP extends BelvevoUUIDContentProvider {
}
