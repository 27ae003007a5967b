/*
 * Contract for getting achievement data as a DataStream, either in full or for a given ItemList.
 */
package com.netflix.games.progression.achievements.uiInfra.api;

import app.flows.DataStream;

import app.strings.ItemList;

public interface AchievementsRepo
{
    DataStream getAchievements();

    DataStream getAchievementsFor(ItemList lastPremiere);
}
